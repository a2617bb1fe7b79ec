/*
 * Groups a travel authorisation's three non-null parts: its additional info, its metadata and its
 * travel token.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.zalririx.sdk.api.services.tracking.domain.TravelToken

interface TravelAuthorisation {
    val additionalInfo: AdditionalInfo
    val metadata: TravelAuthorisationMetadata
    val travelToken: TravelToken
}
