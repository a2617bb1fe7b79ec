/*
 * Copies a domain CreatePaymentMethodRequest into its wire DTO field by field, without checking or
 * changing any value.
 */
package ch.bls.vbe.data.model.customeraccount.profile.payment

import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest

object CreatePaymentMethodRequestMapper {
    fun mapToDto(paymentMethod: CreatePaymentMethodRequest): CreatePaymentMethodRequestDto {
        // Arguments are positional, so reordering the DTO fields could silently swap expM with
        // expY, or firstName with lastName.
        return CreatePaymentMethodRequestDto(
            paymentMethod.paymentType,
            paymentMethod.maskedCC,
            paymentMethod.expM,
            paymentMethod.expY,
            paymentMethod.firstName,
            paymentMethod.lastName
        )
    }
}
