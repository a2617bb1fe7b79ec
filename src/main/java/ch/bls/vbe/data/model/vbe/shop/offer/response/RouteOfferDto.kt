/*
 * Holds one route offer from a shop offer response, with each JSON key bound through Gson's
 * SerializedName annotation, which is imported as c_2. The shared offer fields override members of
 * AbstractOfferDto. The origin, destination, vias and tripTypeCode fields belong to routes only.
 * RouteOfferMapper converts this class to and from the RouteOffer domain model.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationDto
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentDto
import ch.bls.vbe.data.model.vbe.shop.StationDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName as c_2

/**
 * Dates and codes stay as raw strings here and are parsed only in RouteOfferMapper; the
 * tripInfoDirect default of true applies only to Kotlin calls that omit that argument.
 */
data class RouteOfferDto(
    @c_2("offerID")
    override val offerID: String,
    @c_2("offerValidTo")
    override val offerValidTo: String,
    @c_2("novaProductNumber")
    override val novaProductNumber: Int,
    @c_2("productName")
    override val productName: String,
    @c_2("validFrom")
    override val validFrom: String,
    @c_2("validTo")
    override val validTo: String,
    @c_2("price")
    override val price: Price,
    @c_2("isSaverTicket")
    override val isSaverTicket: Boolean,
    @c_2("tripInfoText")
    override val tripInfoText: String?,
    @c_2("tripInfoDirect")
    override val tripInfoDirect: Boolean? = true,
    @c_2("travellerInformation")
    override val travellerInformation: TravellerInformationDto,
    override val mediaTypeCode: String?,
    override val customerSegment: CustomerSegmentDto?,
    override val contractInformation: ContractInformationDto?,
    override val productTypeCode: String,
    @c_2("origin")
    val origin: StationDto,
    @c_2("destination")
    val destination: StationDto,
    @c_2("vias")
    val vias: List<StationDto>,
    @c_2("tripTypeCode")
    val tripTypeCode: String
) : AbstractOfferDto() {
}
