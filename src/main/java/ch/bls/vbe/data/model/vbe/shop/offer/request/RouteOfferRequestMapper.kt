/*
 * Converts route offer requests between domain and DTO form field by field. It changes only the
 * birth date (Joda LocalDate vs. ISO string), the product list code (enum vs. its name) and the
 * route, which RouteMapper maps.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.data.model.vbe.shop.offer.RouteMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.RouteOfferRequest
import org.joda.time.LocalDate

object RouteOfferRequestMapper {

    /**
     * Parsing the birth date throws on a malformed string, while a null travellerTypeCodes list
     * passes through as null.
     */
    fun mapFromDto(routeOfferRequestDto: RouteOfferRequestDto) = RouteOfferRequest(
        LocalDate(routeOfferRequestDto.birthDate),
        routeOfferRequestDto.gender,
        routeOfferRequestDto.travellerTypeCodes,
        routeOfferRequestDto.classTypeCodes,
        routeOfferRequestDto.mediaTypeCodes,
        routeOfferRequestDto.productTypes,
        routeOfferRequestDto.reductionCodes,
        routeOfferRequestDto.productListCode?.run {
            // run receives the code string as this; a null code skips the block and stays null.
            try {
                // valueOf accepts only the exact, case-sensitive constant name and throws
                // IllegalArgumentException for anything else.
                ProductListCode.valueOf(this)
            } catch (e: IllegalArgumentException) {
                // an unknown product list code maps to null
                null
            }
        },
        routeOfferRequestDto.novaProductNumbers,
        RouteMapper.mapFromDto(routeOfferRequestDto.route)
    )

    /**
     * Writing the enum's name gives a string that valueOf in mapFromDto accepts, so the code
     * survives a round trip.
     */
    fun mapToDto(routeOfferRequest: RouteOfferRequest) = RouteOfferRequestDto(
        routeOfferRequest.birthDate.toString(),
        routeOfferRequest.gender,
        routeOfferRequest.travellerTypeCodes,
        routeOfferRequest.classTypeCodes,
        routeOfferRequest.mediaTypeCodes,
        routeOfferRequest.productTypes,
        routeOfferRequest.reductionCodes,
        routeOfferRequest.productListCode?.name,
        routeOfferRequest.novaProductNumbers,
        RouteMapper.mapToDto(routeOfferRequest.route)
    )

}
