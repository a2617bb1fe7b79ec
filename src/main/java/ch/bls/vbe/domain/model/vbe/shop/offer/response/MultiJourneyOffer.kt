package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.UsageDuration

/**
 * Offer for a multi-journey card (zone or route): a number of journeys usable within
 * [usageDuration].
 */
abstract class MultiJourneyOffer : AbstractOffer() {
    abstract val usageDuration: UsageDuration
    abstract val numJourneys: Int
    abstract val description: String

    abstract fun getSubtitle(zone: String, zones: String): String
}
