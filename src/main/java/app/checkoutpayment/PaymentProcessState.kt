/*
 * States of a payment run: reset, start with a stored card alias and merchant signature, or
 * success carrying the resulting ticket id.
 */
package app.checkoutpayment

import ch.datatrans.payment.CardInfo2

sealed class PaymentProcessState {
    object Reset : PaymentProcessState()
    data class StartPaymentProcess(val aliasPaymentMethod: CardInfo2, val merchantSignature: String) : PaymentProcessState()
    data class HandleSuccess(val ticketId: String): PaymentProcessState()
}
