/*
 * Holds one route-based offer from an offer response: the shared offer fields that override
 * AbstractOffer's, plus the origin, destination, ordered via stations, city zone type and trip
 * type that describe the route.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.CityZoneType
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
 * As a data class, equality, hashing and copy cover every constructor property, so two offers with
 * the same offerId but different vias or price are unequal; the Joda LocalDateTime values carry no
 * time zone.
 */
data class RouteWithZonesOffer(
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
    val cityZoneType: CityZoneType,
    val tripTypeCode: TripTypeCode
) : AbstractOffer()
