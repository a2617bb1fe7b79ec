/*
 * Pairs a possibly null travel authorisation with a list of travellers.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.Traveller

interface TravelAuthorisationsAndTravellers {
    val travelAuthorisation: TravelAuthorisation?
    val travellers: List<Traveller>
}
