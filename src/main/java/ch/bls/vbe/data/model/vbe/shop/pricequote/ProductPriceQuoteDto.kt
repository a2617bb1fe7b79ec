/*
 * Gson-mapped shape of one product's price quote, holding its date as text plus a list of nested
 * price entries.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import com.google.gson.annotations.SerializedName as c_2

/**
 * validDate stays a string here, and ProductPriceQuoteMapper parses it into a Joda LocalDate.
 */
data class ProductPriceQuoteDto (
    @c_2("validDate") val validDate : String,
    @c_2("novaProductNumber") val novaProductNumber : Int,
    @c_2("productName") val productName : String,
    @c_2("limitedAvailability") val limitedAvailability : Boolean,
    @c_2("priceAndAvailabilities") val priceAndAvailabilities : List<PriceQuoteResponseDto>
)
