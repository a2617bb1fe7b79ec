/*
 * Serializable multi-journey reservation holding its journeys and usage counts.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class MultiJourneyReservationContent(
        val journeys: List<Journey>,
        val numberOfJourneys: Int,
        val numberOfJourneysUsed: Int,
        val fqCode: String
) : Serializable {
    private fun hasUnusedJourneys(): Boolean = numberOfJourneysUsed < numberOfJourneys
    fun hasActiveJourney(): Boolean = journeys.any { it.isActive }

    /**
     * True only when no journey remains unused and none is active. For example, 3 of 3 used, with
     * every validTo already passed, counts as expired.
     */
    val isExpired: Boolean get() = !hasUnusedJourneys() && !hasActiveJourney()
}
