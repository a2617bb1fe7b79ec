/*
 * Declares the wire shape of a zone ticket offer, which Gson reads and writes using the
 * `@SerializedName` keys. The shared offer fields override members of `AbstractOfferDto`.
 * `origin`, `zoneInformation` and `usageDuration` belong only to zone offers. Dates stay as raw
 * strings here, and `ZoneOfferMapper` parses them into typed values.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationDto
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentDto
import ch.bls.vbe.data.model.vbe.shop.StationDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.UsageDurationDto
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationDto
import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName

data class ZoneOfferDto (

    @SerializedName("offerID")
    override val offerID: String,
    @SerializedName("offerValidTo")
    override val offerValidTo: String,
    @SerializedName("novaProductNumber")
    override val novaProductNumber: Int,
    @SerializedName("productName")
    override val productName: String,
    @SerializedName("validFrom")
    override val validFrom: String,
    @SerializedName("validTo")
    override val validTo: String,
    @SerializedName("price")
    override val price: Price,
    @SerializedName("isSaverTicket")
    override val isSaverTicket: Boolean,
    @SerializedName("tripInfoText")
    override val tripInfoText: String?,
    @SerializedName("tripInfoDirect")
    override val tripInfoDirect: Boolean? = true,
    @SerializedName("travellerInformation")
    override val travellerInformation: TravellerInformationDto,
    override val mediaTypeCode: String?,
    override val customerSegment: CustomerSegmentDto?,
    override val contractInformation: ContractInformationDto?,
    override val productTypeCode: String,

    @SerializedName("origin")
    val origin: StationDto?,
    @SerializedName("zoneInformation")
    val zoneInformation: ZoneInformationDto,
    @SerializedName("usageDuration")
    val usageDuration: UsageDurationDto

): AbstractOfferDto()
