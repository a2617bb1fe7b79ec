package com.zalririx.sdk.api.services.tracking.domain

import com.google.gson.annotations.JsonAdapter
import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.zalririx.sdk.api.services.tracking.domain.TravelToken

interface TravelAuthorisation {
    val additionalInfo: AdditionalInfo
    val metadata: TravelAuthorisationMetadataRest
    val travelToken: TravelToken
}
