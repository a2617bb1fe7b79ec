/*
 * Converts a refund offer response between Gson model and domain object in both directions,
 * delegating each nested part to its own mapper.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.refund.RefundOfferResponse

object RefundOfferResponseMapper {
    fun mapFromDto(dto: RefundOfferResponseDto): RefundOfferResponse {
        // Within run, payment and offer on the right read the DTO's properties.
        return dto.run {
            RefundOfferResponse(
                payment = RefundPaymentMapper.mapFromDto(payment), offer = RefundOfferMapper.mapFromDto(offer)
            )
        }
    }

    fun mapToDto(refundOfferResponse: RefundOfferResponse): RefundOfferResponseDto {
        return refundOfferResponse.run {
            RefundOfferResponseDto(
                payment = RefundPaymentMapper.mapToDto(payment), offer = RefundOfferMapper.mapToDto(offer)
            )
        }
    }
}
