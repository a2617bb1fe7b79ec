package com.zalririx.sdk.api.domains.user.payment

/**
 * The card-style drafts: besides alias and provider they carry the card's expiry and masked number.
 */
sealed interface ExpiringPaymentMethodDraft : PaymentMethodDraft {
    val expiry: PaymentMethodExpiry
    val maskedCreditCard: String
}
