/*
 * Requests price quotes for several product numbers across a date span, for the listed traveller
 * type codes.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

import java.io.Serializable

import org.joda.time.LocalDate

data class ProductPriceQuotesRequest(
    val productNumbers: List<Int>,
    val fromDate: LocalDate,
    val toDate: LocalDate,
    val travellerTypeCodes: List<TravellerTypeCode>,
) : Serializable
