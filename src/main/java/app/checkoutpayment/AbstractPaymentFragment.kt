/*
 * Base fragment for checkout payment screens that connects a CheckoutViewModel to abstract UI
 * hooks that subclasses implement. onViewCreated subscribes to the error, loading, navigation and
 * ticket-buy-success LiveData on the view lifecycle, and listens for the AGB-accepted fragment
 * result that triggers a retry. Navigation actions are routed as follows: a confirmation request
 * logs the start event and hands the reservation to processPayment; Confirmed starts payment
 * registration with the hosting activity; Dismissed requests a loading reset and then finishes;
 * pending and not-producible cases show error messages.
 */
package app.checkoutpayment

import app.analytics.TrackingEvent2
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseFragment
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import exception.ExceptionWithCode
import javax.inject.Inject
import app.payment2.DatatransPaymentFactory

abstract class AbstractPaymentFragment : BaseFragment() {
    @Inject
    lateinit var paymentFactory: DatatransPaymentFactory

    /**
     * Subclasses can override these three events to log their own start, success and cancel
     * analytics; the defaults are the ticket-buy events.
     */
    open val startEvent = TrackingEvent2.TICKET_BUY_START_EVENT
    open val successEvent = TrackingEvent2.TICKET_BUY_SUCCESS_EVENT
    open val cancelEvent = TrackingEvent2.TICKET_BUY_CANCEL_EVENT

    /**
     * Every access goes through createViewModel(), so the subclass implementation decides which
     * CheckoutViewModel instance the observers and actions use.
     */
    private fun paymentViewModel() = createViewModel()

    /**
     * Fragment UI hooks
     */
    abstract fun showErrorMessage(title: String, message: String)
    abstract fun finishAfterReset()
    abstract fun renderState(state: ExceptionWithCode)
    abstract fun renderLoading(isLoading: Boolean)
    abstract fun createViewModel(): CheckoutViewModel
    abstract fun processPayment(reservation: AbstractReservation, gtcText: String)

    open fun onAgbAccepted() {
        // Retries the operation once the AGBs have been accepted
        paymentViewModel().retry()
    }

    /**
     * Common payment lifecycle hooks
     */
    open fun showCancelDialog() {
        analytics.logEvent(cancelEvent)
    }

    open fun handlePaidTicket(paidTicketId: String) {
        analytics.logEvent(successEvent)
    }

    private fun observeViewModel() {
        paymentViewModel().stateError.observe(viewLifecycleOwner) {
            renderState(it)
        }

        paymentViewModel().isLoading.observe(viewLifecycleOwner) {
            renderLoading(it)
        }

        paymentViewModel().navigationEvent.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PaymentAction.Dismissed -> finishAfterDelay()
                is PaymentAction.Confirmed -> finishWithActivity()
                is PaymentAction.RequestUserPaymentConfirmation -> {
                    // A missing additional GTC text is passed as an empty string, so
                    // processPayment always receives a non-null value.
                    startPayment(action.reservationToPay, action.additionalGtc.orEmpty())
                }

                is PaymentAction.Pending -> {
                    showErrorDialog(action)
                }

                is PaymentAction.ShowTicketNotProducible -> {
                    val title = getString(R.string.global_error)
                    val message =
                        getString(R.string.ticketlist_item_message_not_producible, action.ticketId)
                    showErrorMessage(title, message)
                }
            }
        }

        // Null events are skipped, so only non-null tracking events reach analytics.
        paymentViewModel().ticketBuySuccessEvent.observe(viewLifecycleOwner) { event ->
            event?.let { analytics.logEvent(it) }
        }
    }

    private fun finishAfterDelay() {
        // The loading reset is requested with 200L before the subclass's finishAfterReset is
        // called.
        paymentViewModel().scheduleResetLoading(200L)
        finishAfterReset()
    }

    private fun startPayment(reservation: AbstractReservation, additionalGtc: String) {
        analytics.logEvent(startEvent)

        processPayment(reservation, additionalGtc)

        // The loading reset is requested only after processPayment returns, with the same 200L as
        // the dismissed path.
        paymentViewModel().scheduleResetLoading(200L)
    }

    private fun finishWithActivity() {
        paymentViewModel().startPaymentRegistration(requireActivity())
    }

    /**
     * Lifecycle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        // When another fragment publishes a result under this key, onAgbAccepted runs, which by
        // default asks the view model to retry.
        setFragmentResultListener("RESULT_KEY_AGB_ACCEPTED") { _, _ ->
            onAgbAccepted()
        }
    }

    /**
     * Shows an error dialog for a pending payment action.
     *
     * @param action Pending action to decide how to handle the situation
     */
    private fun showErrorDialog(
        action: PaymentAction.Pending,
    ) {
        // Queued pending payments show the twint_not_installed dialog strings, while Processing
        // ones show the general payment error strings.
        when (action) {
            is PaymentAction.Pending.Queued -> {
                showErrorMessage(
                    title = getString(R.string.dialog_twint_not_installed_title),
                    message = getString(R.string.dialog_twint_not_installed_message)
                )
            }

            is PaymentAction.Pending.Processing -> {
                showErrorMessage(
                    title = getString(R.string.dialog_payment_general_error_title),
                    message = getString(R.string.dialog_payment_general_error_message)
                )
            }
        }
    }
}
