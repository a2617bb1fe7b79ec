/*
 * Converts multi-product price quote requests between DTO and domain form, passing lists through
 * unchanged and only converting the two dates.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuotesRequest
import org.joda.time.LocalDate

object ProductPriceQuoteRequestMapper {
    /**
     * Both dates go through LocalDate.parse, which throws IllegalArgumentException on malformed
     * text.
     */
    fun mapFromDto(dto: ProductPriceQuotesRequestDto) : ProductPriceQuotesRequest {
        return ProductPriceQuotesRequest(
            dto.productNumbers,
            LocalDate.parse(dto.fromDate),
            LocalDate.parse(dto.toDate),
            dto.travellerTypeCodes
        )
    }

    /**
     * Dates become ISO yyyy-MM-dd strings via toString, so mapFromDto can read them back.
     */
    fun mapToDto(productPriceQuotesRequest: ProductPriceQuotesRequest) : ProductPriceQuotesRequestDto {
        return ProductPriceQuotesRequestDto(
            productPriceQuotesRequest.productNumbers,
            productPriceQuotesRequest.fromDate.toString(),
            productPriceQuotesRequest.toDate.toString(),
            productPriceQuotesRequest.travellerTypeCodes
        )
    }
}
