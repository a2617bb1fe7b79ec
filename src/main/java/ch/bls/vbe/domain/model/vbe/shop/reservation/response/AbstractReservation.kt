/*
 * Defines the shared base of reservation responses. Subclasses supply the abstract data, and this
 * class derives display text, a file name and default class and reduction codes from it. It also
 * classifies each reservation by ticket status, expiry and multi-journey type. These checks drive
 * compareTo, which puts active multi-journey reservations first, then other multi-journey ones,
 * then the rest by start time. Equality rests on reservationId alone.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation

import java.io.Serializable

import org.joda.time.LocalDateTime

abstract class AbstractReservation : Serializable, Comparable<AbstractReservation> {

    /**
     * Only isRefunded and customTicketName are var, so these two can change after construction,
     * and both feed hashCode.
     */
    abstract var isRefunded: Boolean
    abstract val reservationId: String
    abstract val novaProductNumber: Int
    abstract val productName: String
    abstract val validFrom: LocalDateTime
    abstract val validTo: LocalDateTime
    abstract val price: Price
    abstract val person: Person
    abstract val reservationStatus: ReservationStatus
    abstract val isSaverTicket: Boolean
    abstract val tripInfoText: String?
    abstract val tripInfoDirect: Boolean?
    abstract val eSavPossibleUntil: LocalDateTime?
    abstract val travellerInformation: TravellerInformation
    abstract var customTicketName: String?
    abstract val productTypeCode: ProductTypeCode
    abstract val additionGtcAccepted: LocalDateTime?

    val fileName: String
        get() = "${productName.replace(" ", "_")}_$reservationId"

    /**
     * Falls back to second class when the traveller information carries no class code.
     */
    val classTypeCode: ClassTypeCode
        get() = travellerInformation.classTypeCode ?: ClassTypeCode.KLASSE_2

    /**
     * Falls back to the no-reduction-card code when the traveller information has none.
     */
    val reductionCode: ReductionCode
        get() = travellerInformation.reductionCode ?: ReductionCode.KEINE_ERMAESSIGUNGSKARTE

    val ticketInfoOne: String
        get() {
            // Chooses the first ticket text line by concrete subtype. Route types give origin and
            // destination names joined by " - ", and zone types give their zone display text.
            // Country-wide and non-person reservations give the ALL_SWITZERLAND key, and any other
            // subtype gives an empty string.
            return when (this) {
                is RouteReservation -> "${origin.name} - ${destination.name}"
                is ZoneReservation -> zoneInformation.zoneDisplayText
                is RouteWithZonesReservation -> cityZoneType.cityZoneText
                is CountryWideReservation, is NonPersonReservation -> ALL_SWITZERLAND
                is MultiJourneyZoneReservation -> zoneInformation.zoneDisplayText
                is MultiJourneyRouteReservation -> "${origin.name} - ${destination.name}"
                else -> ""
            }
        }

    /**
     * True for an unexpired reservation in neither generated state, so a pending ticket is shown
     * only while still valid.
     */
    val showTicketNotYetProduced: Boolean
        get() = !isTicketGenerated() && !isExpired()

    /**
     * Multi-journey reservations never count here, even with a generated ticket.
     */
    val hasValidTicket: Boolean
        get() = isTicketGenerated() && !isMfk() && !isExpired()

    fun isMfk(): Boolean = this is MultiJourneyReservation

    /**
     * Multi-journey reservations expire once validTo is strictly past, or when their journey
     * content reports expiry. All others already count as expired when validTo equals now, since
     * only a validTo still after now keeps them valid.
     */
    fun isExpired(): Boolean {
        return when (this) {
            is MultiJourneyReservation -> {
                this.validTo.isBefore(LocalDateTime.now())
                    || this.reservationStatus.contentMultiJourney?.isExpired == true
            }
            else -> !this.validTo.isAfter(LocalDateTime.now())
        }
    }

    fun isActiveMfk(): Boolean = this is MultiJourneyReservation && this.hasActiveJourney

    /**
     * Refund is possible only while eSavPossibleUntil lies strictly in the future; with no
     * deadline it is never possible.
     */
    fun isRefundPossible(): Boolean {
        return if (eSavPossibleUntil != null) {
            eSavPossibleUntil!!.isAfter(LocalDateTime.now())
        } else {
            false
        }
    }

    // NOVA product numbers of ship tickets
    fun isShipTicket(): Boolean {
        return when (novaProductNumber) {
            13285, 1671, 13284, 13286 -> true
            else -> false
        }
    }

    fun isTicketProducedOrProducible(): Boolean {
        // Covers every paid, confirmed or generated status, shop variants included; reserved and
        // all other statuses give false.
        return when (this.reservationStatus.status) {
            TicketStatusType.PAID,
            TicketStatusType.PURCHASE_CONFIRMED,
            TicketStatusType.TICKET_GENERATED,
            TicketStatusType.SHOP_PURCHASE_CONFIRMED,
            TicketStatusType.SHOP_TICKET_GENERATED -> true
            else -> false
        }
    }

    fun isTicketGenerated(): Boolean {
        return when (this.reservationStatus.status) {
            // Only the two generated states count; paid or confirmed tickets are not yet
            // generated.
            TicketStatusType.TICKET_GENERATED, TicketStatusType.SHOP_TICKET_GENERATED -> true
            else -> false
        }
    }

    fun isTicketReserved(): Boolean {
        return when (this.reservationStatus.status) {
            TicketStatusType.RESERVED, TicketStatusType.SHOP_RESERVED -> true
            else -> false
        }
    }

    /**
     * Active multi-journey reservations sort first, by ascending latestValidTo. For example, an
     * active one compared with a single ticket yields -1 at the second branch.
     */
    override fun compareTo(other: AbstractReservation): Int {
        return when {
            isActiveMfk() && other.isActiveMfk() -> (this as MultiJourneyReservation).latestValidTo.compareTo((other as MultiJourneyReservation).latestValidTo)
            isActiveMfk() -> -1
            other.isActiveMfk() -> 1
            // From here neither side is an active multi-journey reservation. Inactive
            // multi-journey ones precede the rest, and same-kind pairs fall through to ascending
            // validFrom, with equal start times broken by reservationId hash codes.
            isMfk() && !other.isMfk() -> -1
            !isMfk() && other.isMfk() -> 1
            else -> if (this.validFrom == other.validFrom) this.reservationId.hashCode().compareTo(other.reservationId.hashCode()) else this.validFrom.compareTo(other.validFrom)
        }
    }

    /**
     * Two reservations are equal whenever their reservationId matches, whatever their other fields
     * hold.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AbstractReservation -> false
            else -> reservationId == other.reservationId
        }
    }

    /**
     * Mixes all seventeen abstract properties with the multiply-by-31 scheme, with null optional
     * values contributing 0.
     */
    override fun hashCode(): Int {
        var result = reservationId.hashCode()
        result = 31 * result + novaProductNumber
        result = 31 * result + productName.hashCode()
        result = 31 * result + validFrom.hashCode()
        result = 31 * result + validTo.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + person.hashCode()
        result = 31 * result + reservationStatus.hashCode()
        result = 31 * result + isSaverTicket.hashCode()
        result = 31 * result + (tripInfoText?.hashCode() ?: 0)
        result = 31 * result + (tripInfoDirect?.hashCode() ?: 0)
        result = 31 * result + isRefunded.hashCode()
        result = 31 * result + (eSavPossibleUntil?.hashCode() ?: 0)
        result = 31 * result + travellerInformation.hashCode()
        result = 31 * result + (customTicketName?.hashCode() ?: 0)
        result = 31 * result + productTypeCode.hashCode()
        result = 31 * result + (additionGtcAccepted?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Returned by ticketInfoOne for country-wide and non-person reservations.
         */
        const val ALL_SWITZERLAND: String = "ALL_SWITZERLAND"
    }
}
