/*
 * Holds the metadata of one travel authorisation, read from JSON with Gson and exposed through the
 * TravelAuthorisationMetadata interface.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisationMetadata
import com.zalririx.sdk.internal.adapters.json.ISO8601CustomZSubsetToInstantTypeAdapter

import com.google.gson.annotations.JsonAdapter

/**
 * Only validFrom and validUntil use a custom adapter, which reads ISO 8601 text into Instant.
 * Every other field uses Gson's default mapping, and only travelAuthorisationExternalId is
 * declared nullable.
 */
data class TravelAuthorisationMetadataRest(
    override val checkinStationId: String,
    override val checkinStationName: String,
    override val communityId: String,
    override val description: String,
    override val language: String,
    override val travelAuthorisationExternalId: String?,
    @field:JsonAdapter(ISO8601CustomZSubsetToInstantTypeAdapter::class)
    override val validFrom: Instant,
    @field:JsonAdapter(ISO8601CustomZSubsetToInstantTypeAdapter::class)
    override val validUntil: Instant,
    override val validityDescription: String,
    override val validityDetails: String
) : TravelAuthorisationMetadata
