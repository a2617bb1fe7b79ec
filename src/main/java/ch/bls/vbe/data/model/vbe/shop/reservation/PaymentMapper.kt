/*
 * Translates payments between Gson model and domain object, renaming paymentId and merchantId to
 * the domain's paymentID and merchantID spelling and back.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import ch.bls.vbe.domain.model.vbe.shop.Payment

object PaymentMapper {
    fun mapFromDto(paymentDto: PaymentDto): Payment {
        // Null merchantId or merchantSignature passes through as null.
        return paymentDto.run {
            Payment(
                paymentID = paymentId,
                merchantID = merchantId,
                merchantSignature = merchantSignature
            )
        }
    }

    fun mapToDto(payment: Payment): PaymentDto {
        return payment.run {
            PaymentDto(
                paymentId = paymentID,
                merchantId = merchantID,
                merchantSignature = merchantSignature
            )
        }
    }
}
