/*
 * Checks Price arithmetic and comparisons, which stay within one currency, and
 * PriceAndAvailabilityDtoMapper reading a list of price quotes that plain Gson parsed from the
 * server's JSON.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Prices as the checkout adds them up, and price quotes as the trip list reads them.
 */
class PriceTest {

    @Test
    fun pricesAddUpOnlyInOneCurrency() {
        val ticket = Price(2500, CurrencyEnum.CHF)
        val voucher = Price(3000, CurrencyEnum.CHF)
        val euro = Price(100, CurrencyEnum.EUR)

        // 2500 + 3000 gives 5500 cents, and 2500 - 3000 gives -500, so subtraction can go below
        // zero.
        assertEquals(Price(5500, CurrencyEnum.CHF), ticket + voucher)
        assertEquals(Price(-500, CurrencyEnum.CHF), ticket - voucher)
        assertTrue(voucher.biggerThan(ticket))
        // Mixed currencies: arithmetic refuses, comparisons say no.
        assertTrue(runCatching { ticket + euro }.isFailure)
        assertTrue(runCatching { ticket - euro }.isFailure)
        assertFalse(ticket.biggerOrEqualThan(euro))
    }

    @Test
    fun priceQuoteReadsTheServerSpellingAndFillsDefaults() {
        // The first entry uses the key "limitedAvailabilty" and fills every field; the second
        // leaves out availability and traveller type and sends a class the enum does not know.
        val json = """[
            {"classTypeCode":"KLASSE_1","reduced":true,"price":{"amountInCents":4200,"currency":"CHF"},
             "limitedAvailabilty":3,"travellerTypeCode":"HUND","isSaverProduct":true},
            {"classTypeCode":"BUSINESS","reduced":false,"price":{"amountInCents":8400,"currency":"CHF"},
             "isSaverProduct":false}]"""
        val dtos = Gson().fromJson(json, Array<PriceQuoteResponseDto>::class.java)
        // priceQuotes keeps the input order, so destructuring gives the first entry, then the
        // second.
        val (saver, other) = PriceAndAvailabilityDtoMapper.mapFromDto(TripPriceQuotesResponseListDto(dtos.toList())).priceQuotes

        assertEquals(3, saver.limitedAvailability)
        assertEquals(TravellerTypeCode.HUND, saver.travellerTypeCode)
        assertEquals(ClassTypeCode.KLASSE_1, saver.classTypeCode)
        // Missing fields become 0 and PERSON, and "BUSINESS" becomes ClassTypeCode.UNKNOWN.
        assertEquals(0, other.limitedAvailability)
        assertEquals(TravellerTypeCode.PERSON, other.travellerTypeCode)
        assertEquals(ClassTypeCode.UNKNOWN, other.classTypeCode)
    }
}
