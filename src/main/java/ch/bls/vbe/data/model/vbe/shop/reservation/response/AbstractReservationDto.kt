/*
 * Declares the fields that every reservation response DTO shares, so AbstractReservationMapper can
 * accept any subtype and dispatch on its concrete class.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusDto
import ch.bls.vbe.domain.model.vbe.shop.Price

abstract class AbstractReservationDto {
    abstract val reservationId: String
    abstract val novaProductNumber: Int
    abstract val productName: String
    abstract val validFrom: String
    abstract val validTo: String
    abstract val price: Price
    abstract val person: PersonDto
    abstract val reservationStatus: ReservationStatusDto
    abstract val isSaverTicket: Boolean
    abstract val tripInfoText: String?
    abstract val tripInfoDirect: Boolean?
    abstract val isRefunded: Boolean
    /**
     * Nullable, unlike validFrom and validTo; CountryWideReservationMapper keeps a null here as a
     * null date instead of parsing it.
     */
    abstract val eSavPossibleUntil: String?
    abstract val travellerInformation: TravellerInformationDto
    abstract val productTypeCode: String
    abstract val additionalAgbAcceptedDate: String?
}
