/*
 * Models an offer tied to a route: it carries the same thirteen AbstractOffer properties as Offer,
 * plus origin, destination, intermediate via stations and a trip type, all kept in one immutable
 * value.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime

/**
 * Because this is a data class, equality and copy include the four route fields, so two offers
 * with equal prices but different vias are unequal; list equality is order-sensitive, vias may be
 * empty, and none of the route fields may be null.
 */
data class RouteOffer(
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
    override val productTypeCode: ProductTypeCode,

    val origin: Station,
    val destination: Station,
    val vias: List<Station>,
    val tripTypeCode: TripTypeCode
) : AbstractOffer()
