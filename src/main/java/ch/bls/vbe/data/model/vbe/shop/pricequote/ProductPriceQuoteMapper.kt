/*
 * Converts product price quotes between the Gson DTO and the domain model, handing each nested
 * price entry to PriceQuoteDtoMapper in both directions.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import org.joda.time.LocalDate

object ProductPriceQuoteMapper {
    /**
     * The Joda LocalDate string constructor parses validDate and throws on text that is not an ISO
     * date; the mapped price entries are copied into a mutable list.
     */
    fun mapFromDto(productPriceQuoteDto: ProductPriceQuoteDto) : ProductPriceQuote {
        return ProductPriceQuote(
            LocalDate(productPriceQuoteDto.validDate),
            productPriceQuoteDto.novaProductNumber,
            productPriceQuoteDto.productName,
            productPriceQuoteDto.limitedAvailability,
            productPriceQuoteDto.priceAndAvailabilities.map(PriceQuoteDtoMapper::mapFromDto).toMutableList()
        )
    }

    /**
     * The date is written back with toString, which gives ISO yyyy-MM-dd text that mapFromDto can
     * parse again.
     */
    fun mapToDto(productPriceQuote: ProductPriceQuote) : ProductPriceQuoteDto {
        return ProductPriceQuoteDto(
            productPriceQuote.validDate.toString(),
            productPriceQuote.novaProductNumber,
            productPriceQuote.productName,
            productPriceQuote.limitedAvailability,
            productPriceQuote.priceAndAvailabilities.map(PriceQuoteDtoMapper::mapToDto)
        )
    }
}
