/*
 * Represents a reservation for a multi-journey product tied to a fixed route: origin, destination,
 * optional via stations and a trip type, plus the common reservation fields it overrides. Its
 * description, type text and flags come from these stations or from constants, not from extra
 * stored state.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime

/**
 * Only isRefunded and customTicketName can change after construction.
 */
data class MultiJourneyRouteReservation(
    override val reservationId: String,
    override val novaProductNumber: Int,
    override val productName: String,
    override val validFrom: LocalDateTime,
    override val validTo: LocalDateTime,
    override val price: Price,
    override val person: Person,
    override val reservationStatus: ReservationStatus,
    override val isSaverTicket: Boolean,
    override val tripInfoText: String?,
    override val tripInfoDirect: Boolean?,
    override var isRefunded: Boolean,
    override val eSavPossibleUntil: LocalDateTime?,
    override val travellerInformation: TravellerInformation,
    override val usageDuration: UsageDuration,
    override var customTicketName: String?,
    override val productTypeCode: ProductTypeCode,
    override val additionGtcAccepted: LocalDateTime?,
    val origin: Station,
    val destination: Station,
    val vias: List<Station>,
    val tripTypeCode: TripTypeCode,
) : MultiJourneyReservation() {

    /**
     * Joins the via station names with " - ", so vias A and B give "A - B". With no vias the
     * result is an empty string.
     */
    override val description: String
        get() = if (vias.isNotEmpty()) vias.joinToString(separator = " - ", transform = { it.name }) else ""

    /**
     * Both zone arguments are ignored, so an origin A and a destination B always give "A - B".
     */
    override fun typeText(zone: String, zones: String): String {
        return "${origin.name} - ${destination.name}"
    }

    /**
     * Returns true whatever tripTypeCode holds.
     */
    override val isOneWay: Boolean get() {
        return true
    }

    override val isDvMfk: Boolean get() {
        return true
    }
}
