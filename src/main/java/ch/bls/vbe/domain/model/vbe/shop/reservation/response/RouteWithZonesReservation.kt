/*
 * Holds the reservation data for a trip between two stations, with intermediate stations, a city
 * zone type and a trip type. Its constructor fills in the overridden reservation properties and
 * adds the route fields. Only isRefunded and customTicketName can change after construction.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.CityZoneType
import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.Station

import org.joda.time.LocalDateTime

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the two
 * var fields. Changing isRefunded or customTicketName therefore changes the hash of an instance
 * already used as a hash set element or map key.
 */
data class RouteWithZonesReservation(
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
        override val productTypeCode: ProductTypeCode,
        override val additionGtcAccepted: LocalDateTime?,
        override var customTicketName: String?,
        val origin: Station,
        val destination: Station,
        val vias: List<Station>,
        val cityZoneType: CityZoneType,
        val tripTypeCode: TripTypeCode
) : AbstractReservation()
