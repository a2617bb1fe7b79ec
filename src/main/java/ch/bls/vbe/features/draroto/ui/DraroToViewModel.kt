/*
 * Loads day-ticket price quotes for the selected traveller, turns them into calendar months, and
 * takes one chosen quote through login checks, offer creation and the inherited checkout payment
 * flow. Quote loading starts at construction and can be run again, but only one load runs at a
 * time, tracked by requestDisposable. A purchase first needs a local profile and then server
 * authentication. If either is missing, login, profile refresh and subscription refresh run
 * instead. State reaches the UI through LiveData fields for loading, buying, calendar data, errors
 * and expansion state, and every subscription is disposed in onCleared.
 */
package ch.bls.vbe.features.draroto.ui

import androidx.lifecycle.MutableLiveData
import app.calendar.CalendarMonth
import app.checkoutpayment.CheckoutPaymentData
import app.checkoutpayment.CheckoutViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.error.ErrorMessage
import draroto.ui.ExpansionState
import app.offer.PriceQuoteOfferLoader
import app.payment.PaymentRegistrar
import app.fennorex.FennoRexBuilder
import app.pricequote.PriceQuoteLoader
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
import io.reactivex.rxkotlin.subscribeBy
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import app.subscription.LoadSubscriptions
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationFetcher
import app.ticket.usecase.ReservationSaver
import app.ticket.usecase.ReservationUpdater
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import exception.ExceptionWithCode
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger2
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserState
import user.state.UserStateChecker
import java.util.concurrent.TimeUnit

/**
 * Most dependencies go straight to CheckoutViewModel; only those this class calls itself are kept
 * as properties.
 */
class DraroToViewModel @Inject constructor(
    private val getDayTicketPriceQuotes: PriceQuoteLoader,
    private val getOfferForPriceQuote: PriceQuoteOfferLoader,
    private val checkUserState: UserStateChecker,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val calsaRaClient: RxCalsaRaClient,
    private val schedulerProvider: SchedulerProvider,
    getLocalProfile: GetProfileUseCase,
    getLocalSubscriptions: GetSubscriptions,
    getSelectedTraveller: ActiveTravellerProvider,
    downloadTicket: ReservationFetcher,
    getAllTickets: GetReservations,
    addLocalTicket: ReservationUpdater,
    createReservation: CreateReservationUseCase,
    setSelectedTraveller: TravellerSelector,
    addVoucher: VoucherReservationLinker,
    removeVoucher: VoucherLinkRemover,
    payWithVoucherOnly: VoucherPaymentUseCase,
    paymentMethodRegistrationUseCase: PaymentRegistrar,
    private val updateLocalSubscriptions: LoadSubscriptions,
    private val deleteLocalTicket: ReservationSaver,
    requestPaymentSignature: PaymentSignatureUseCase,
): CheckoutViewModel(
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

    // Holds every subscription except the price quote load, which is tracked separately in
    // requestDisposable.
    private val disposables = CompositeDisposable()

    /**
     * Tracks the in-flight price quote load so that repeated requests are ignored while it is
     * still running.
     */
    private var requestDisposable: Disposable? = null

    // Each LiveData is seeded with postValue, so its initial value arrives asynchronously on the
    // main thread rather than being set at construction.
    val loadingState = MutableLiveData<Boolean>().apply { postValue(false) }
    val buyingInProgress = MutableLiveData<Boolean>().apply { postValue(false) }
    val dayPasses = MutableLiveData<List<CalendarMonth>>().apply { postValue(listOf()) }
    val errorEvent = SingleLiveEvent<Throwable>()
    val navigationEvent2 = SingleLiveEvent<ExpansionState>()
    var travellerType: TravellerTypeCode = TravellerTypeCode.PERSON

    // Loading starts with the default arguments: the loading indicator is shown and there is no
    // delay.
    init {
        loadPriceQuotes()
    }

    // Called only after a successful profile refresh; the error path also clears the flag, so the
    // indicator is hidden one second later either way.
    private fun hideLoadingAfterDelay() {
        disposables.add(
            // Hide the loading indicator after one second
            Completable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeBy(
                    onError = { loadingState.postValue(false) },
                    onComplete = { loadingState.postValue(false) }
                )
        )
    }

    /**
     * Loads the day ticket price quotes and maps them to calendar months.
     */
    fun loadPriceQuotes(
        showLoading: Boolean = true,
        delayBuildingMillis: Long = 0
    ) {
        // A second call during a running load returns here, and its showLoading and delay
        // arguments are dropped rather than queued.
        if (isRequestInFlight()) {
            return
        }
        // The traveller is read once, before the delay, so a change made while the timer runs is
        // not picked up by this load.
        val selectedTraveller = getSelectedTravellerProfile()
        // The chain waits for the timer, then loads quotes, then builds the calendar. With
        // delayBuildingMillis 500 the request starts half a second later; with 0 the timer still
        // fires asynchronously.
        val seamlessFetch = Completable.timer(delayBuildingMillis, TimeUnit.MILLISECONDS)
            .andThen(getDayTicketPriceQuotes.loadPriceQuotes(selectedTraveller))
            .flatMap { data -> FennoRexBuilder().buildCalendar(data) }
        // No schedulers are set here, and results are delivered with postValue, so observers
        // receive them on the main thread whatever thread the chain ends on.
        requestDisposable = seamlessFetch
            .doOnSubscribe {
                if (showLoading) {
                    loadingState.postValue(true)
                }
            }
            .doFinally {
                // Runs after success, error or disposal, and clears the indicator even when
                // showLoading was false.
                loadingState.postValue(false)
            }
            .subscribeBy(
                onError = { throwable ->
                    errorEvent.postValue(throwable)
                },
                onSuccess = { days ->
                    dayPasses.postValue(days)
                }
            )
    }

    private fun isRequestInFlight(): Boolean {
        // Null before the first load gives false. Once the single succeeds or fails, the observer
        // created by subscribeBy reports itself disposed, so a new load may start.
        return requestDisposable?.isDisposed == false
    }

    // Both a local profile and authentication are required. A missing one leads to the login
    // chain; otherwise only the profile is refreshed. Loading is set on subscribe and cleared by
    // the error path or by the branch taken.
    fun checkAuthenticationAndLoad() {
        disposables.add(
            checkUserState.check(
                listOf(UserStateChecker.StateCheck.LOCAL_PROFILE, UserStateChecker.StateCheck.AUTHENTICATED)
            )
                .doOnSubscribe { loadingState.postValue(true) }
                .subscribeBy(
                    onError = { throwable ->
                        Logger2.logException(throwable)
                        errorEvent.postValue(throwable)
                        loadingState.postValue(false)
                    },
                    onSuccess = { result ->
                        if (result is UserState.NotAuthenticated || result is UserState.NoLocalProfile) {
                            requestLoginAndLoad()
                        } else {
                            fetchLocalProfile()
                        }
                    }
                )
        )
    }

    // Login, profile refresh and valid-subscription loading run in that order, and the first
    // failure stops the chain. Errors pass through toCheckoutError, and success sets the inherited
    // isAuthenticated to true.
    private fun requestLoginAndLoad() {
        disposables.add(
            calsaRaClient.login()
                .flatMap { updateLocalProfile() }
                .flatMap { updateLocalSubscriptions.loadValidSubscriptions() }
                .doOnSubscribe { loadingState.postValue(true) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    onError = { throwable ->
                        Logger2.logException(throwable)
                        errorEvent.postValue(throwable.toCheckoutError())
                        loadingState.postValue(false)
                    },
                    onSuccess = { isAuthenticated.postValue(true) }
                )
        )
    }

    // On success the expansion state is collapsed and loading is hidden after a delay; on failure
    // loading is cleared at once.
    private fun fetchLocalProfile() {
        disposables.add(
            updateLocalProfile()
                .subscribeBy(
                    onError = { throwable ->
                        Logger2.logException(throwable)
                        errorEvent.postValue(throwable)
                        loadingState.postValue(false)
                    },
                    onSuccess = {
                        navigationEvent2.postValue(ExpansionState.Collapsed)
                        hideLoadingAfterDelay()
                    }
                )
        )
    }

    // The ticket is not kept across the login redirect, so after logging in the purchase has to be
    // started again.
    fun buySelectedDayPass2(ticketToBuy: PriceQuoteCardModel) {
        if (getProfile() == null) {
            requestLoginAndLoad()
            return
        }

        disposables.add(
            calsaRaClient.isAuthenticated()
                .subscribeOn(schedulerProvider.io())
                .doOnSubscribe { buyingInProgress.postValue(true) }
                .doOnError {
                    // Runs before the subscriber's onError, so the buying flag is cleared before
                    // the error is logged and posted.
                    buyingInProgress.postValue(false)
                }
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    onError = { throwable ->
                        Logger2.logException(throwable)
                        errorEvent.postValue(throwable)
                    },
                    onSuccess = { isAuthenticated ->
                        if (isAuthenticated == true) {
                            purchaseDayTicket(ticketToBuy)
                        } else {
                            buyingInProgress.postValue(false)
                            requestLoginAndLoad()
                        }
                    }
                )
        )
    }

    // createOffer is a Maybe. A value starts payment, an empty result after a price mismatch
    // completes and clears the buying flag, and an error clears it through doOnError.
    private fun purchaseDayTicket(ticketToBuy: PriceQuoteCardModel) {
        disposables.add(
            createOffer(ticketToBuy)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    buyingInProgress.postValue(true)
                }
                .doOnError {
                    buyingInProgress.postValue(false)
                }
                .subscribeBy(
                    onError = { throwable ->
                        Logger2.logException(throwable)
                        errorEvent.postValue(throwable)
                    },
                    onSuccess = { offer ->
                        val paymentServiceData =
                            CheckoutPaymentData(offer, offer.validFrom!!)

                        startPaymentFlow(paymentServiceData)
                    },
                    onComplete = {
                        buyingInProgress.postValue(false)
                    }
                )
        )
    }

    // Fetches the offer for the quote with the selected traveller profile, then keeps it only if
    // matchOffer finds the price unchanged.
    private fun createOffer(ticketToBuy: PriceQuoteCardModel): Maybe<AbstractOffer> =
        getOfferForPriceQuote.fetchPriceQuoteOffer(ticketToBuy, getSelectedTravellerProfile()!!)
            .flatMapMaybe { offer -> matchOffer(ticketToBuy, offer) }

    // Uses the same inherited getProfile check that guards buySelectedDayPass2.
    fun hasTravellerProfile(): Boolean {
        return getProfile() != null
    }

    override fun onCleared() {
        disposables.dispose()
        // The price quote load is not in the composite, so it is disposed here on its own.
        requestDisposable?.dispose()
        super.onCleared()
    }

    // Compares exact cents. A quote of 1200 against an offer of 1250 yields empty, reloads quotes
    // without the indicator and posts Expanded; the reload is skipped if one is already running.
    private fun matchOffer(ticketToBuy: PriceQuoteCardModel, offer: AbstractOffer): Maybe<AbstractOffer> =
        if (ticketToBuy.price.amountInCents == offer.price.amountInCents) {
            Maybe.just(offer)
        } else {
            // Refresh local price quotes if the price has changed and notify the user
            loadPriceQuotes(showLoading = false)
            navigationEvent2.postValue(ExpansionState.Expanded)
            Maybe.empty()
        }

    // An ExceptionWithCode is returned as it is; any other throwable, or null, becomes
    // ErrorMessage.UnknownError.
    private fun Throwable?.toCheckoutError(): ExceptionWithCode {
        return this as? ExceptionWithCode ?: ErrorMessage.UnknownError
    }
}
