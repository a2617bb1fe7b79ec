/*
 * Read-only facts of a travel authorisation: check-in station, community, description, language,
 * validity window as Instants with its texts, and an external id, the only nullable member.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.google.gson.annotations.JsonAdapter
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.json.ISO8601CustomZSubsetToInstantTypeAdapter

interface TravelAuthorisationMetadata {
    val checkinStationId: String
    val checkinStationName: String
    val communityId: String
    val description: String
    val language: String
    val travelAuthorisationExternalId: String?
    val validFrom: Instant
    val validUntil: Instant
    val validityDescription: String
    val validityDetails: String
}
