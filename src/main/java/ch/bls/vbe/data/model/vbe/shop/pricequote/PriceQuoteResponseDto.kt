/*
 * Gson shape of a single price quote. Availability and traveller type may be missing or null, and
 * PriceQuoteDtoMapper replaces them with 0 and PERSON. Price is stored as the domain type without
 * conversion.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.Price

import com.google.gson.annotations.SerializedName

data class PriceQuoteResponseDto(
    @SerializedName("classTypeCode")
    val classTypeCode: String,
    @SerializedName("reduced")
    val reduced: Boolean,
    @SerializedName("price")
    val price: Price,
    @SerializedName("limitedAvailabilty")
    val limitedAvailability: Int?,
    @SerializedName("travellerTypeCode")
    val travellerTypeCode: String?,
    @SerializedName("isSaverProduct")
    val isSaverProduct: Boolean,
)
