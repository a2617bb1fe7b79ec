/*
 * REST form of TravelAuthorisationsAndTravellers, pairing a nullable travel authorisation with a
 * list of travellers.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisationsAndTravellers
import com.zalririx.sdk.api.services.tracking.domain.Traveller

data class TravelAuthorisationsAndTravellersRest(
    override val travelAuthorisation: TravelAuthorisationRest?,
    override val travellers: List<Traveller>
) : TravelAuthorisationsAndTravellers
