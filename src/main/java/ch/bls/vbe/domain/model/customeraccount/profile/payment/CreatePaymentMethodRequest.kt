package ch.bls.vbe.domain.model.customeraccount.profile.payment

import java.io.Serializable

/**
 * Data for adding a payment method. Only the type code and alias are required; card details and
 * cardholder names may be null.
 */
data class CreatePaymentMethodRequest(
    /**
     * Payment method type code (e.g., "VIS" for Visa, "ECA" for Mastercard)
     */
    val paymentType: String,

    /**
     * Masked credit card number
     */
    val maskedCC: String?,

    /**
     * Expiration month (1-12)
     */
    val expM: Int?,

    /**
     * Expiration year
     */
    val expY: Int?,

    /**
     * Cardholder first name
     */
    val firstName: String?,

    /**
     * Cardholder last name
     */
    val lastName: String?,

    /**
     * Payment method alias
     */
    val aliasCC: String
) : Serializable
