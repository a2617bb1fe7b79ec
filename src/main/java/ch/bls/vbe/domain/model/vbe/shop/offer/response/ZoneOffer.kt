/*
 * Holds one zone-based offer as an immutable data class. It supplies thirteen properties as
 * overrides of those declared by AbstractOffer, and adds three of its own: zone information, an
 * optional origin station and a usage duration.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime

/**
 * Only mediaTypeCode, customerSegment, contractInformation and origin may be null. The constructor
 * takes every value as given and checks nothing, such as whether validFrom comes before validTo.
 * All timestamps are Joda LocalDateTime values, which carry no time zone.
 */
data class ZoneOffer(override val offerId: String,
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
                     override val productTypeCode: ProductTypeCode,
                     val zoneInformation: ZoneInformation,
                     val origin: Station?,
                     val usageDuration: UsageDuration): AbstractOffer()
