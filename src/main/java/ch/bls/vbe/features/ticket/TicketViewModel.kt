/*
 * Drives the ticket screen by running reservation use cases and reporting results through three
 * event streams: fileEvent carries the PDF and refund outcomes, messageEvent carries error message
 * ids, and loadingEvent brackets each network call. The refund flow takes two steps:
 * requestRefundOffer posts a confirmation event that holds an offer id, and refundTicket then
 * takes that offer id. After a refund succeeds, the stored reservation list is rewritten locally.
 * Every Rx subscription goes into one CompositeDisposable, which is released when the ViewModel is
 * cleared.
 */
package ch.bls.vbe.features.ticket

import android.util.Base64
import androidx.lifecycle.ViewModel
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.SingleLiveEvent
import app.error.ErrorMessage
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import refund.usecase.RefundOfferUseCase
import refund.usecase.RequestRefundUseCase
import app.ticket.usecase.CustomTicketNameApplier
import app.ticket.usecase.CustomTicketNameRemover
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationPdfFetcher
import app.ticket.usecase.ReservationsSaver

internal class TicketViewModel @Inject constructor(
    private val settingsManager: SettingsStore,
    private val getAllTickets: GetReservations,
    private val replaceLocalTickets: ReservationsSaver,
    private val addCustomTicketName: CustomTicketNameApplier,
    private val removeCustomTicketName: CustomTicketNameRemover,
    private val downloadTicketAsPdf: ReservationPdfFetcher,
    private val getRefundOffer: RefundOfferUseCase,
    private val createRefund: RequestRefundUseCase
) : ViewModel() {

    val fileEvent = SingleLiveEvent<TicketEvent>()
    val messageEvent = SingleLiveEvent<TicketMessage>()
    val loadingEvent = SingleLiveEvent<Boolean>()
    /**
     * Holds every Rx subscription started here, so onCleared can dispose of all work still in
     * flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returns the dark-mode flag from SettingsStore and nothing else.
     */
    fun getTicketFeature(): Boolean {
        return settingsManager.isDarkModeEnabled
    }

    /**
     * Updates the in-memory reservation first, then persists the change under the reservation id.
     */
    fun setCustomTicketName(reservation: AbstractReservation, name: String?) {
        when {
            // A blank name or one equal to the product name clears the custom name
            name.isNullOrBlank() || name == reservation.productName -> {
                reservation.customTicketName = null
                removeCustomTicketName.removeCustomTicketName(reservation.reservationId)
            }

            // The not-null check lets the compiler smart-cast name. No other non-null value can
            // reach this branch, so the when needs no else.
            name != null -> {
                reservation.customTicketName = name
                addCustomTicketName.applyCustomTicketName(reservation.reservationId, name)
            }
        }
    }

    /**
     * Loading is posted true on subscribe and false in doFinally, so it is reset on both success
     * and error.
     */
    fun downloadTicketAsPdf(reservationId: String) {
        disposables += downloadTicketAsPdf.fetchReservationPdf(reservationId)
                .doOnSubscribe { loadingEvent.postValue(true) }
                .doFinally { loadingEvent.postValue(false) }
                .subscribeBy(
                {
                    Timber.e(it, "Ticket download failed")
                    // Only the error's message id reaches the UI; the full throwable is only
                    // logged.
                    handleDownloadError(it)
                },
                { reservation ->
                    fileEvent.postValue(TicketEvent.ShowPdf(
                            Base64.decode(reservation.reservationStatus.contentPDF, Base64.DEFAULT),
                            "application/pdf", "${reservation.fileName}.pdf"))
                }
        )
    }

    private fun handleDownloadError(th: Throwable) {
        // Uses the code of any ErrorMessage as the message id and falls back to the generic
        // global_error string otherwise.
        val messageId = when (th) {
            is ErrorMessage -> th.code
            else -> R.string.global_error
        }
        messageEvent.postValue(TicketMessage.TicketDownloadFailed(messageId))
    }

    /**
     * Takes the offer id that was delivered in ShowRefundConfirmationDialog.
     */
    fun refundTicket(reservationId: String, refundOfferId: String) {
        disposables += createRefund.requestRefund(reservationId, refundOfferId)
                .doOnSubscribe { loadingEvent.postValue(true) }
                .doFinally { loadingEvent.postValue(false) }
                .subscribeBy(
                {
                    Timber.e(it, "Creating refund failed")
                    handleRefundError(it)
                },
                {
                    // The local refund flag is saved before RefundCompleted is posted, so the UI
                    // reacts after storage is updated.
                    updateReservationRefundStatus(reservationId)
                    fileEvent.postValue(TicketEvent.RefundCompleted)
                }
        )
    }

    fun requestRefundOffer(reservationId: String) {
        disposables +=
                getRefundOffer.fetchRefundOffer(reservationId)
                        .doOnSubscribe { loadingEvent.postValue(true) }
                        .doFinally { loadingEvent.postValue(false) }
                        .subscribeBy({
                    Timber.e(it, "Getting refund offer failed")
                    handleRefundError(it)
                }, {
                    // Passes on the offer id, the two refund amounts (payment method and voucher)
                    // and the masked card data for the dialog to show.
                    fileEvent.postValue(
                            TicketEvent.ShowRefundConfirmationDialog(
                                    it.offer.offerId,
                                    it.offer.refundedAmountWithDatatrans,
                                    it.offer.refundedAmountWithVoucher,
                                    it.payment.paymentMethodType,
                                    it.payment.maskedCC
                            )
                    )
                })
    }

    private fun handleRefundError(th: Throwable) {
        // Only the expired and already-refunded cases keep their own code. Every other error,
        // including other ErrorMessage types, shows ticket_refund_error.
        val messageId = when (th) {
            is ErrorMessage.TicketRefundExpired -> th.code
            is ErrorMessage.TicketAlreadyRefunded -> th.code
            else -> R.string.ticket_refund_error
        }
        messageEvent.postValue(TicketMessage.TicketRefundFailed(messageId))
    }

    // Marks the stored reservation as refunded and saves the whole list again
    private fun updateReservationRefundStatus(reservationId: String) {
        val tickets = getAllTickets.getReservations()
        // The matching entry is changed in place inside the loaded list, and that same list is
        // saved. If no reservation has the id, nothing is written.
        tickets.firstOrNull { it.reservationId == reservationId }?.let {
            it.isRefunded = true
            replaceLocalTickets.saveReservations(tickets)
        }
    }

    override fun onCleared() {
        // Disposing stops pending callbacks from posting events after the ViewModel is gone.
        disposables.dispose()
        super.onCleared()
    }

    sealed class TicketMessage(open val messageId: Int) {
        data class TicketDownloadFailed(override val messageId: Int) : TicketMessage(messageId)
        data class TicketRefundFailed(override val messageId: Int) : TicketMessage(messageId)
    }

    sealed class TicketEvent {
        /**
         * A plain class rather than a data class, so equality is by reference and not by array
         * contents.
         */
        class ShowPdf(val byteArray: ByteArray, val mimeType: String, val fileName: String) : TicketEvent()
        data class ShowRefundConfirmationDialog(val refundOfferId: String, val refundAmountPaymentMethod: Price,
                                                val refundAmountVoucher: Price, val paymentType: String, val maskedCC: String) : TicketEvent()
        /**
         * Carries no data, so a single object instance serves every completed refund.
         */
        object RefundCompleted : TicketEvent()
    }
}
