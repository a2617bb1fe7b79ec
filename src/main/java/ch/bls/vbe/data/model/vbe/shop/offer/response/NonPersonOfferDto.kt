/*
 * Holds one non-person offer as Gson reads or writes it. Each JSON key is fixed by the aliased
 * SerializedName annotation, and every field overrides a member of AbstractOfferDto. Dates stay as
 * raw strings here and are parsed only by NonPersonOfferMapper.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationDto
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.domain.model.vbe.shop.Price

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The last four fields have no annotation, so Gson matches them by property name. The default of
 * true for tripInfoDirect applies only when Kotlin code omits that argument.
 */
data class NonPersonOfferDto(
    @JsonKey("offerID") override val offerID: String,
    @JsonKey("offerValidTo") override val offerValidTo: String,
    @JsonKey("novaProductNumber") override val novaProductNumber: Int,
    @JsonKey("productName") override val productName: String,
    @JsonKey("validFrom") override val validFrom: String,
    @JsonKey("validTo") override val validTo: String,
    @JsonKey("price") override val price: Price,
    @JsonKey("isSaverTicket") override val isSaverTicket: Boolean,
    @JsonKey("tripInfoText") override val tripInfoText: String?,
    @JsonKey("tripInfoDirect") override val tripInfoDirect: Boolean? = true,
    @JsonKey("travellerInformation") override val travellerInformation: TravellerInformationDto,
    override val mediaTypeCode: String?,
    override val customerSegment: CustomerSegmentDto?,
    override val contractInformation: ContractInformationDto?,
    override val productTypeCode: String,
) : AbstractOfferDto()
