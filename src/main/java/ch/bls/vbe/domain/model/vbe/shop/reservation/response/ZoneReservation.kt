/*
 * Holds one zone reservation as returned in a reservation response, built in one constructor call.
 * It fills the properties that AbstractReservation declares, overridden as constructor parameters,
 * and adds the optional origin station, zone information and usage duration specific to zone
 * products. Most values are read-only once built. Only isRefunded and customTicketName are var and
 * can be reassigned afterwards.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the two
 * var ones, so reassigning either changes the instance's hash value.
 */
data class ZoneReservation(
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
    override var customTicketName: String?,
    override val productTypeCode: ProductTypeCode,
    override val additionGtcAccepted: LocalDateTime?,
    val origin: Station?,
    val zoneInformation: ZoneInformation,
    val usageDuration: UsageDuration
) :
    AbstractReservation()
