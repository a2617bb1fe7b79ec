/*
 * Describes the server's JSON for an offer of several journeys within fare zones, which Gson fills
 * field by field. Most fields carry Gson's SerializedName under the alias c_2. The four without it
 * map to JSON keys equal to their property names. The common offer fields override members of
 * AbstractOfferDto. The zone information, usage duration and journey count exist only on this
 * offer type.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationDto
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.UsageDurationDto
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationDto
import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName as c_2

/**
 * The tripInfoDirect default of true applies only when Kotlin code leaves that argument out;
 * passing null, as MultiJourneyZoneOfferMapper.mapToDto does, stores null.
 */
data class MultiJourneyZoneOfferDto(
    @c_2("offerID") override val offerID: String,
    @c_2("offerValidTo") override val offerValidTo: String,
    @c_2("novaProductNumber") override val novaProductNumber: Int,
    @c_2("productName") override val productName: String,
    @c_2("validFrom") override val validFrom: String,
    @c_2("validTo") override val validTo: String,
    @c_2("price") override val price: Price,
    @c_2("isSaverTicket") override val isSaverTicket: Boolean,
    @c_2("tripInfoText") override val tripInfoText: String?,
    @c_2("tripInfoDirect") override val tripInfoDirect: Boolean? = true,
    @c_2("travellerInformation") override val travellerInformation: TravellerInformationDto,
    override val mediaTypeCode: String?,
    override val customerSegment: CustomerSegmentDto?,
    override val contractInformation: ContractInformationDto?,
    override val productTypeCode: String,
    @c_2("zoneInformation") val zoneInformation: ZoneInformationDto,
    @c_2("usageDuration") val usageDuration: UsageDurationDto,
    @c_2("numJourneys") val numJourneys: Int
) : AbstractOfferDto()
