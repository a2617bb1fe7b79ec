package ch.bls.vbe.domain.model.vbe.shop.refund

import java.io.Serializable

/**
 * Domain model for refund payment.
 */
data class RefundPayment(
        val maskedCC: String,
        val paymentMethodType: String
) : Serializable
