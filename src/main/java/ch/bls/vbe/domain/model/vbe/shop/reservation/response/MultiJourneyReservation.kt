/*
 * Base for reservations that span several journeys; it derives activity and the effective end date
 * from the status's multi-journey content and leaves the one-way flag, description, usage duration
 * and type text to subclasses.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import org.joda.time.LocalDateTime

abstract class MultiJourneyReservation : AbstractReservation() {

    /**
     * Is false when the status has no multi-journey content.
     */
    val hasActiveJourney: Boolean
        get() = reservationStatus.contentMultiJourney?.hasActiveJourney() ?: false

    // Once all journeys are used, the latest journey end counts; otherwise the reservation's own end.
    val latestValidTo: LocalDateTime
        get() {
            // If the content is missing or has no journeys, the chain yields null and validTo is
            // used; with 3 of 3 journeys used, the result is the latest journey validTo.
            return reservationStatus.contentMultiJourney?.numberOfJourneys.takeIf {
                it == reservationStatus.contentMultiJourney?.numberOfJourneysUsed
            }?.let {
                reservationStatus.contentMultiJourney?.journeys?.maxByOrNull { it.validTo }?.validTo
            } ?: validTo
        }

    abstract val isOneWay: Boolean

    abstract val description: String

    fun isLatestValidToInFuture() = latestValidTo.isAfter(LocalDateTime.now())

    fun isMultipleDayTicket() = novaProductNumber == MfkType.LiberoMultipleDayTicket.productId

    abstract val usageDuration: UsageDuration

    abstract fun typeText(zone: String, zones: String): String

    abstract val isDvMfk: Boolean

}
