/*
 * Holds the data of one reservation in a data class, supplying through its constructor every
 * member it overrides from AbstractReservation.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import org.joda.time.LocalDateTime

/**
 * Generated equals, hashCode and copy cover all seventeen properties, including the mutable
 * isRefunded and customTicketName, so changing either changes the instance's hash. The four
 * nullable fields may be absent, and the Joda LocalDateTime values carry no time zone.
 */
data class Reservation(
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
        override val additionGtcAccepted: LocalDateTime?
) : AbstractReservation()
