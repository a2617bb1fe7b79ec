/*
 * Gson shape of a price quote request for several products over a date range and set of traveller
 * types.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import com.google.gson.annotations.SerializedName as c_2

/**
 * Dates are ISO strings that ProductPriceQuoteRequestMapper writes and parses.
 */
data class ProductPriceQuotesRequestDto (
        @c_2("novaProductNumberList") val productNumbers : List<Int>,
        @c_2("fromDate") val fromDate : String,
        @c_2("toDate") val toDate : String,
        @c_2("travellerTypeCodes") val travellerTypeCodes : List<TravellerTypeCode>
)
