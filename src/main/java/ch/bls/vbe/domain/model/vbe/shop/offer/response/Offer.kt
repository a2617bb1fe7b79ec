/*
 * Holds one priced offer from a shop offer response as an immutable value, supplying through its
 * constructor every property that AbstractOffer declares, with all timestamps as time-zone-free
 * Joda LocalDateTime values.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import org.joda.time.LocalDateTime

/**
 * As a data class, equality, hashCode and copy cover all thirteen parameters; only mediaTypeCode,
 * customerSegment and contractInformation may be null.
 */
data class Offer(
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
    override val productTypeCode: ProductTypeCode
) : AbstractOffer()
