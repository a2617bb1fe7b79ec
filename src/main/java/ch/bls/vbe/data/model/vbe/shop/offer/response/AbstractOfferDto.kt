/*
 * Describes the fields every offer response shares, so that AbstractOfferMapper can take any offer
 * DTO and dispatch on its runtime subtype when converting to and from domain offers.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationDto
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.domain.model.vbe.shop.Price

abstract class AbstractOfferDto {
    abstract val offerID: String
    /**
     * Timestamps stay as raw strings here, and CountryWideOfferMapper parses them with Joda
     * LocalDateTime, so they must be in a form that constructor accepts.
     */
    abstract val offerValidTo: String
    abstract val novaProductNumber: Int
    abstract val productName: String
    abstract val validFrom: String
    abstract val validTo: String
    abstract val price: Price
    abstract val isSaverTicket: Boolean
    /**
     * From here on most members are nullable, so subclasses may omit them, and the mappers carry a
     * null through instead of failing.
     */
    abstract val tripInfoText: String?
    abstract val tripInfoDirect: Boolean?
    abstract val travellerInformation: TravellerInformationDto?
    abstract val mediaTypeCode: String?
    abstract val customerSegment: CustomerSegmentDto?
    abstract val contractInformation: ContractInformationDto?
    abstract val productTypeCode: String
}
