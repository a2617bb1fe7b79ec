package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation

import org.joda.time.LocalDateTime

/**
 * An offer that is not for a person.
 */
data class NonPersonOffer(
        override val offerId: String,
        override val offerValidTo: LocalDateTime,
        override val novaProductNumber: Int,
        override val productName: String,
        override val validFrom: LocalDateTime,
        override val validTo: LocalDateTime,
        override val price: Price,
        override val isSaverTicket: Boolean,
        override val travellerInformation: TravellerInformation,
        override val mediaTypeCode: MediaTypeCode?,
        override val customerSegment: CustomerSegment?,
        override val contractInformation: ContractInformation?,
        override val productTypeCode: ProductTypeCode) : AbstractOffer()
