/*
 * Converts payment signature requests between the domain model and the Gson DTO, copying both
 * fields in order with no validation or transformation.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import ch.bls.vbe.domain.model.vbe.shop.reservation.request.PaymentSignatureRequest

object PaymentSignatureRequestMapper {

    fun mapFromDto(dto: PaymentSignatureRequestDto): PaymentSignatureRequest =
        PaymentSignatureRequest(
            dto.aliasCC,
            dto.amount,
        )

    /**
     * The domain's price goes into the DTO field serialized as amount.
     */
    fun mapToDto(paymentSignatureRequest: PaymentSignatureRequest): PaymentSignatureRequestDto =
        PaymentSignatureRequestDto(
            paymentSignatureRequest.aliasCC,
            paymentSignatureRequest.price,
        )
}
