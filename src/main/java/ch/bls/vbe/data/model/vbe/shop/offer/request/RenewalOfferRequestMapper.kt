/*
 * Converts renewal offer requests between the domain form, which holds a Joda LocalDate, and the
 * DTO, which holds a date string.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.vbe.shop.offer.request.RenewalOfferRequest
import org.joda.time.LocalDate

object RenewalOfferRequestMapper {

    /**
     * LocalDate(String) parses an ISO date and throws on a malformed string.
     */
    fun mapFromDto(dto: RenewalOfferRequestDto) = RenewalOfferRequest(
        LocalDate(dto.validFrom),
        dto.subscriptionId
    )

    /**
     * toString yields yyyy-MM-dd, which mapFromDto parses back.
     */
    fun mapToDto(request: RenewalOfferRequest) = RenewalOfferRequestDto(
        request.validFrom.toString(),
        request.subscriptionId
    )

}
