/*
 * Drives a subscription renewal screen: it reads the subscription to renew from saved state,
 * limits which start dates can be picked, and loads a renewal offer for the chosen start date. All
 * screen data sits in one Compose MutableState holding an immutable UiState, and every change
 * replaces it with a copy. One-off messages are queued in the state's event list, and the UI
 * removes each one by id once it is shown. Checkout and payment behaviour comes from
 * CheckoutViewModel, which receives all the remaining dependencies. Rx subscriptions are collected
 * and disposed in onCleared.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.renewal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.utils.RxCalsaRaClient
import app.checkoutpayment.CheckoutViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.offer.RenewalOffers
import app.payment.PaymentRegistrar
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import app.subscription.LoadSubscriptions
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationFetcher
import app.ticket.usecase.ReservationSaver
import app.ticket.usecase.ReservationUpdater
import timber.log.Timber
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserStateChecker
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker
import java.util.UUID
import javax.inject.Inject
import org.joda.time.LocalDate

/**
 * Only the offer source and saved state are kept here, and every other dependency goes straight to
 * the superclass in the order it expects.
 */
class SubscriptionRenewalViewModel @Inject constructor(
    private val getSubscriptionRenewalOffer: RenewalOffers,
    private val savedStateHandle: SavedStateHandle,
    checkUserState: UserStateChecker,
    downloadTicket: ReservationFetcher,
    getAllTickets: GetReservations,
    addLocalTicket: ReservationUpdater,
    getLocalProfile: GetProfileUseCase,
    getLocalSubscriptions: GetSubscriptions,
    createReservation: CreateReservationUseCase,
    getSelectedTraveller: ActiveTravellerProvider,
    setSelectedTraveller: TravellerSelector,
    calsaRaClient: RxCalsaRaClient,
    schedulerProvider: SchedulerProvider,
    addVoucher: VoucherReservationLinker,
    removeVoucher: VoucherLinkRemover,
    payWithVoucherOnly: VoucherPaymentUseCase,
    paymentMethodRegistrationUseCase: PaymentRegistrar,
    updateLocalProfile: RefreshProfileUseCase,
    updateLocalSubscriptions: LoadSubscriptions,
    deleteLocalTicket: ReservationSaver,
    requestPaymentSignature: PaymentSignatureUseCase,
) : CheckoutViewModel(
    checkUserState,
    downloadTicket,
    getAllTickets,
    addLocalTicket,
    getLocalProfile,
    getLocalSubscriptions,
    createReservation,
    getSelectedTraveller,
    setSelectedTraveller,
    calsaRaClient,
    schedulerProvider,
    addVoucher,
    removeVoucher,
    payWithVoucherOnly,
    paymentMethodRegistrationUseCase,
    updateLocalProfile,
    updateLocalSubscriptions,
    deleteLocalTicket,
    requestPaymentSignature
) {

    /**
     * The default UiState has fullScreenLoading set, so the screen shows loading until the first
     * offer request finishes.
     */
    private val uiState: MutableState<UiState> = mutableStateOf(UiState())
    private val disposables = CompositeDisposable()


    /**
     * This must stay below the uiState initializer, because Kotlin runs initializers and init
     * blocks in declaration order.
     */
    init {
        val now = LocalDate.now()

        // The renewal starts at the earliest on the day after the current subscription ends, never before today.
        val minDate = now
            .let {
                // Example: if today is 1 March and the subscription is valid to 10 March, the
                // minimum is 11 March, but if it ended on 20 February the minimum is today.
                val validTo = getSubscription().validTo.toLocalDate()
                val dateAfterValidTo = validTo.plusDays(1)
                if (dateAfterValidTo.isAfter(it)) {
                    dateAfterValidTo
                } else {
                    it
                }
            }

        // The upper bound is counted from today, not from minDate.
        val maxDate = LocalDate.now().plusDays(60)

        val initialState = getState().copy(
            dateSelectionMin = minDate,
            dateSelectionMax = maxDate
        )
        // The date window is stored before the fetch, because the fetch copies whatever state is
        // current at that moment.
        setState(initialState)
        // The first offer is requested for the earliest allowed date, which also becomes the
        // initial selection.
        requestRenewalOffer(minDate)
    }

    private fun getSubscription(): AbstractSubscription {
        // The subscription is read again on each call, and this throws if the "subscription" entry
        // is missing.
        return savedStateHandle.get<AbstractSubscription>("subscription")!!
    }

    data class UiState(
        val selectedDate: LocalDate? = null,
        val dateSelectionMin: LocalDate? = null,
        val dateSelectionMax: LocalDate? = null,
        val offer: AbstractOffer? = null,
        val fullScreenLoading: Boolean = true,
        val showFullScreenError: Boolean = false,
        val events: List<SubscriptionEvent> = emptyList()
    )

    private fun setState(state: UiState) {
        uiState.value = state
    }

    /**
     * Each event instance draws its id when constructed, while the ClearEvent singleton keeps one
     * id for every use.
     */
    sealed class SubscriptionEvent(val id: Long = UUID.randomUUID().mostSignificantBits) {
        object ClearEvent : SubscriptionEvent()
        data class ShowSnackBar(val stringResId: Int) : SubscriptionEvent()
    }

    /**
     * Removes every queued event with that id and leaves the rest in order.
     */
    fun removeEventsById(id: Long) {
        setState(getState().copy(events = getState().events.filter { it.id != id }))
    }

    fun getState(): UiState {
        return uiState.value
    }

    /**
     * Appends at the end, so events stay in the order they were raised.
     */
    fun addEvent(event: SubscriptionEvent) {
        val updatedEvent = getState().events + event
        setState(getState().copy(events = updatedEvent))
    }

    fun requestRenewalOffer(validFrom: LocalDate) {
        // The selected date and loading flag are set when the request is subscribed, and a
        // previously loaded offer stays in state while the new one loads.
        disposables += getSubscriptionRenewalOffer.fetchRenewalOffer(validFrom, getSubscription().subscriptionId)
            .doOnSubscribe {
                setState(
                    getState().copy(
                        selectedDate = validFrom,
                        fullScreenLoading = true,
                        showFullScreenError = false
                    )
                )
            }
            .subscribeBy(onError = { error ->
                Timber.d(error, "Error getting renewal offer")
                // Without any offer loaded the whole screen shows the error, otherwise only a snack bar.
                val showFullScreenError = getState().offer == null
                setState(
                    getState().copy(
                        fullScreenLoading = false,
                        showFullScreenError = showFullScreenError
                    )
                )
                if (showFullScreenError.not()) {
                    addEvent(SubscriptionEvent.ShowSnackBar(R.string.global_general_error))
                }
            }, onSuccess = { offer ->
                setState(getState().copy(offer = offer, fullScreenLoading = false))
            })
    }

    /**
     * Disposing here stops pending offer callbacks from writing state after the view model is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
