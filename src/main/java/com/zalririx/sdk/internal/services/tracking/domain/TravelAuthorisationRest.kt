/*
 * Gson-mapped REST form of a travel authorisation exposed through the TravelAuthorisation
 * interface; additionalInfo and travelToken are converted by the adapters named in their
 * @JsonAdapter annotations rather than by Gson's default reflection.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisation
import com.zalririx.sdk.api.services.tracking.domain.TravelToken
import com.google.gson.annotations.JsonAdapter

data class TravelAuthorisationRest(
    @JsonAdapter(AdditionalInfoTypeAdapter::class)
    override val additionalInfo: AdditionalInfo,
    override val metadata: TravelAuthorisationMetadataRest,
    @JsonAdapter(TravelTokenTypeAdapter::class)
    override val travelToken: TravelToken,
    val type: String
) : TravelAuthorisation
