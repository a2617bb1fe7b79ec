/*
 * Converts between the domain ProductOfferRequest and its Gson DTO. Joda date types become strings
 * on the way out and are parsed back on the way in. Most fields are copied unchanged. The changes
 * are date parsing and formatting, an enum-to-name conversion for the product list code, and a
 * fixed default birth date. The parking code is never read or written here, so it stays null in
 * any DTO this mapper builds.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ProductOfferRequest

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

object ProductOfferRequestMapper {
    fun mapFromDto(dto: ProductOfferRequestDto): ProductOfferRequest {
        return ProductOfferRequest(
            birthDate = LocalDate(dto.birthDate),
            gender = dto.gender,
            travellerTypeCodes = dto.travellerTypeCodes,
            classTypeCodes = dto.classTypeCodes,
            mediaTypeCodes = dto.mediaTypeCodes,
            productTypes = dto.productTypes,
            reductionCodes = dto.reductionCodes,
            novaProductNumbers = dto.novaProductNumbers,
            // Unknown codes map to null instead of failing
            productListCode = dto.productListCode?.let {
                try {
                    // Enum valueOf needs the exact constant name, with matching case, which is the
                    // form that name produces in mapToDto.
                    ProductListCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            },
            productValidFrom = LocalDateTime(dto.productValidFrom)
        )
    }

    fun mapToDto(productOfferRequest: ProductOfferRequest): ProductOfferRequestDto {
        // If birthDate is null, it is sent as "1990-01-01", so mapping that DTO back yields a
        // request with that date rather than null.
        return ProductOfferRequestDto(
            birthDate = productOfferRequest.birthDate?.toString() ?: "1990-01-01",
            gender = productOfferRequest.gender,
            travellerTypeCodes = productOfferRequest.travellerTypeCodes,
            classTypeCodes = productOfferRequest.classTypeCodes,
            mediaTypeCodes = productOfferRequest.mediaTypeCodes,
            productTypes = productOfferRequest.productTypes,
            reductionCodes = productOfferRequest.reductionCodes,
            novaProductNumbers = productOfferRequest.novaProductNumbers,
            productListCode = productOfferRequest.productListCode?.name,
            productValidFrom = productOfferRequest.productValidFrom.toString()
        )
    }
}
