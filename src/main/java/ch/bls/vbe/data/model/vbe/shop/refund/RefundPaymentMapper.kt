/*
 * Copies refund payment fields one-to-one between Gson model and domain object; both strings pass
 * through unchanged, so a JSON paymentMethod value becomes paymentMethodType on the domain side
 * and back.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.refund.RefundPayment

object RefundPaymentMapper {
    fun mapFromDto(dto: RefundPaymentDto): RefundPayment {
        return dto.run {
            RefundPayment(
                maskedCC = maskedCC, paymentMethodType = paymentMethodType
            )
        }
    }

    fun mapToDto(refundPayment: RefundPayment): RefundPaymentDto {
        return refundPayment.run {
            RefundPaymentDto(
                maskedCC = maskedCC, paymentMethodType = paymentMethodType
            )
        }
    }
}
