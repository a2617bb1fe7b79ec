package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.Traveller

interface TravelAuthorisationsAndTravellers {
    val travelAuthorisation: TravelAuthorisationRest?
    val travellers: List<Traveller>
}
