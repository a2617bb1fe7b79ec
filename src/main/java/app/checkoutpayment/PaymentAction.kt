/*
 * Actions a checkout payment flow can emit: two pending steps (queued or processing), a request
 * for user confirmation of a reservation with optional extra terms, confirmation, an unproducible
 * ticket, and dismissal.
 */
package app.checkoutpayment

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation

sealed class PaymentAction {

    abstract class Pending : PaymentAction() {
        object Queued : Pending()
        object Processing : Pending()
    }

    data class RequestUserPaymentConfirmation(val reservationToPay: AbstractReservation, val additionalGtc: String?) : PaymentAction()

    object Confirmed : PaymentAction()

    data class ShowTicketNotProducible(val ticketId: String) : PaymentAction()

    object Dismissed : PaymentAction()
}
