/*
 * Drives a checkout from user-state checks through reservation creation, card or voucher payment
 * and ticket download, and reports progress to the UI through LiveData flags and single-shot
 * events. A flow starts with startPaymentFlow, which stores the offer data and runs user-state
 * checks. Depending on the result, it logs the user in and refreshes local data, navigates away,
 * or creates a reservation and asks the UI to confirm payment. The UI then requests a merchant
 * signature or pays by voucher; payment-library callbacks reach handlePaymentState, which stores
 * the reservation locally and downloads the ticket one second later. retryAction keeps the step to
 * replay after a GTC-related navigation.
 */
package app.checkoutpayment

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.TrackingEvent2
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.error.ErrorMessage
import app.payment.PaymentRegistrar
import app.payment.PaymentRegistrar.PaymentRegistrationResult
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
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
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.domain.model.vbe.voucher.Voucher
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import ch.datatrans.payment.CardInfo2
import ch.datatrans.payment.PaymentFailure
import ch.datatrans.payment.PaymentFlowController
import ch.datatrans.payment.PaymentState
import ch.datatrans.payment.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import exception.StateException
import exception.ExceptionWithCode
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserState
import user.state.UserStateChecker
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the concrete class; every collaborator is injected, and local profile,
 * subscription and reservation data are read synchronously through the use cases.
 */
abstract class CheckoutViewModel(
    private val checkUserState: UserStateChecker,
    private val downloadTicket: ReservationFetcher,
    private val getAllTickets: GetReservations,
    private val addLocalTicket: ReservationUpdater,
    private val getLocalProfile: GetProfileUseCase,
    private val getLocalSubscriptions: GetSubscriptions,
    private val createReservation: CreateReservationUseCase,
    private val getSelectedTraveller: ActiveTravellerProvider,
    private val setSelectedTraveller: TravellerSelector,
    private val calsaRaClient: RxCalsaRaClient,
    private val schedulerProvider: SchedulerProvider,
    private val addVoucher: VoucherReservationLinker,
    private val removeVoucher: VoucherLinkRemover,
    private val payWithVoucherOnly: VoucherPaymentUseCase,
    private val paymentMethodRegistrationUseCase: PaymentRegistrar,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val updateLocalSubscriptions: LoadSubscriptions,
    private val deleteLocalTicket: ReservationSaver,
    private val requestPaymentSignature: PaymentSignatureUseCase

) : ViewModel() {

    /**
     * Navigation and payment results use SingleLiveEvent so that an observer receives each posted
     * action once rather than again after re-subscribing.
     */
    val navigationEvent = SingleLiveEvent<PaymentAction>()
    val paymentResultEvent = SingleLiveEvent<PaymentProcessState>()
    /**
     * Holds the voucher currently linked to the reservation; null means none. The voucher methods
     * and applyVoucherDiscount all read it, and resetLoadingStates clears it.
     */
    val appliedVoucher = MutableLiveData<Voucher?>()
    val ticketBuySuccessEvent = SingleLiveEvent<TrackingEvent2>()
    val isAuthenticated = MutableLiveData<Boolean>()
    private var paymentData: CheckoutPaymentData? = null
    /**
     * Starts from the local profile's default method when the view model is built, or null without
     * a profile; a successful payment registration overwrites it.
     */
    var paymentMethod: PaymentMethod? = getProfile()?.defaultPaymentMethod
    /**
     * Holds registration, authentication and signature work, which checkUserState's clear of
     * mainDisposables does not cancel.
     */
    private val authDisposables = CompositeDisposable()
    /**
     * Cleared at the start of every checkUserState call, so a new user-state check cancels any
     * pending reservation, login, voucher or ticket download work.
     */
    private val mainDisposables = CompositeDisposable()
    private val timerDisposables = CompositeDisposable()
    /**
     * Defaults to a no-op, so retry() does nothing until a GTC-related branch has stored a step to
     * replay.
     */
    private var retryAction: () -> Unit = { }

    val isLoading = MutableLiveData<Boolean>()
    val isPaymentLoading = MutableLiveData<Boolean>()
    val voucherLoading = MutableLiveData<Boolean>()
    val isRemoveVoucherLoading = MutableLiveData<Boolean>()

    val stateError = MutableLiveData<ExceptionWithCode>()
    val paymentError = MutableLiveData<ExceptionWithCode>()
    val voucherLinkError = MutableLiveData<ExceptionWithCode>()

    private fun checkUserState(
        conditionsToCheck: List<UserStateChecker.StateCheck>
    ) {
        // Disposes earlier main subscriptions before subscribing again, so only one check chain
        // and its follow-ups are active at a time.
        mainDisposables.clear()

        val checkStatus =
            this.checkUserState.check(conditionsToCheck)
                .doOnSubscribe {
                    isLoading.postValue(true)
                }

        mainDisposables += checkStatus.subscribeBy(onError = {
            Timber.e(it)

            this.stateError.postValue(it.toCheckoutError())
            isLoading.postValue(false)

        }, onSuccess = {
            if (it is UserState.NotAuthenticated || it is UserState.NoLocalProfile) {

                // Dropping paymentData means the check that runs after login reaches
                // invokeCreateReservation with nothing to reserve, which only clears isLoading;
                // the flow must be started again.
                paymentData = null
                requestUserState()

            } else if (it is UserState.NoPaymentMethod) {
                // A user without a payment method is sent straight to confirmation instead of
                // getting a reservation created here.
                navigationEvent.postValue(PaymentAction.Confirmed)

            } else if (it is UserState.ConditionsFullySatisfied) {
                invokeCreateReservation()

            } else if (it is UserState.LatestGtcNotAccepted) {
                // Stores a rerun of all three checks so that retry() can resume after the user has
                // dealt with the GTC state on the screen shown by the Dismissed action.
                this.retryAction = {
                    checkUserState(
                        listOf(
                            UserStateChecker.StateCheck.LOCAL_PROFILE,
                            UserStateChecker.StateCheck.AUTHENTICATED,
                            UserStateChecker.StateCheck.GTC_AGREEMENT
                        )
                    )
                }
                navigationEvent.postValue(PaymentAction.Dismissed)
            }
        })
    }

    private fun Throwable.toCheckoutError(): ExceptionWithCode {
        // Errors that already carry a code pass through unchanged; any other throwable becomes the
        // generic unknown error.
        return this as? ExceptionWithCode ?: ErrorMessage.UnknownError
    }

    private fun resetLoadingStates() {
        // Clears the applied voucher as part of the reset, not only the spinners.
        appliedVoucher.postValue(null)

        // Posts false only for flags currently true, which avoids waking observers of flags that
        // are already off or were never set.
        if (isLoading.value == true) isLoading.postValue(false)
        if (isPaymentLoading.value == true) isPaymentLoading.postValue(false)
        if (voucherLoading.value == true) voucherLoading.postValue(false)
        if (isRemoveVoucherLoading.value == true) isRemoveVoucherLoading.postValue(false)
    }

    /**
     * Captures the reservation so that every state update reported by the payment library is
     * handled against it.
     */
    fun createPaymentCallback(
        reservation: AbstractReservation
    ): ResultCallback = ResultCallback { paymentFlow ->
        handlePaymentState(reservation, paymentFlow)
    }

    private fun handlePaymentState(
        reservation: AbstractReservation,
        paymentFlow: PaymentFlowController
    ) {
        when (paymentFlow.status) {
            null -> Timber.i("Payment state: NULL")

            PaymentState.IDLE -> Timber.i("Payment state: NOT_STARTED")

            PaymentState.WAITING -> Timber.i("Payment state: BEFORE_COMPLETION")

            PaymentState.FINISHED -> Timber.i("Payment state: IN_COMPLETION")

            PaymentState.RUNNING -> Timber.i("Payment state: STARTED")

            // On success the reservation is stored locally first, so that downloadTicket can fall
            // back to that copy if the fetch fails; the fetch itself starts one second later on
            // the main looper.
            PaymentState.DONE -> {
                Timber.i("Payment state: COMPLETED")
                addLocalTicket.updateReservation(reservation)
                Handler(Looper.getMainLooper()).postDelayed({
                    downloadTicket(reservation)
                }, 1000)
            }

            // Clears only the payment spinner and posts no error or navigation event.
            PaymentState.COMPLETED -> {
                Timber.i("Payment state: CANCELED")
                isPaymentLoading.postValue(false)
            }

            // Clears the spinner and hands the flow's error to postPaymentError, which turns it
            // into a pending navigation action instead of a paymentError value.
            PaymentState.FAILED -> {
                Timber.i("Payment state: ERROR")
                isPaymentLoading.postValue(false)
                postPaymentError(paymentFlow.error)
            }
        }
    }

    private fun invokeCreateReservation() {
        // Reached after login, when requestUserState has cleared paymentData, or whenever no flow
        // was started; it then only stops the spinner.
        if (paymentData == null) {
            isLoading.postValue(false)
            return
        }

        // The non-null assertion relies on the preceding checks having confirmed that a local
        // profile exists.
        val profile = getProfile()!!

        val travellerProfile = TravellerProfile.from(profile, getSubscriptions())

        val traveller = getSelectedTraveller.getActiveTraveller(travellerProfile)

        // A purchase counts as made for someone else when the active traveller's id differs from
        // the profile owner's id.
        val onBehalf = traveller.id != travellerProfile.id

        val createReservation = createReservation(
            offerId = paymentData!!.offer.offerId,
            traveller = traveller,
            validFrom = paymentData!!.validFrom,
            buyForOther = onBehalf,
            requiresGtc = paymentData!!.offer.contractInformation != null,
        ).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnError {
                // Clears the spinner on failure only; on success isLoading stays on, and the
                // confirmation screen or a scheduled reset is left to turn it off.
                isLoading.postValue(false)
            }

        mainDisposables += createReservation.subscribeBy(onError = {
            if (it is ErrorMessage.AgbAcceptTitle) {
                // A GTC acceptance error stores a restart of the whole flow with the same payment
                // data, then dismisses so that the user can accept before retry().
                retryAction = {
                    startPaymentFlow(paymentData!!)
                }
                navigationEvent.postValue(PaymentAction.Dismissed)
            } else if (it is ExceptionWithCode) {
                stateError.postValue(it)
            } else {
                stateError.postValue(ErrorMessage.UnknownError)
            }
        }, onSuccess = {
            navigationEvent.postValue(PaymentAction.RequestUserPaymentConfirmation(it, getGtcUrl()))
        })
    }

    private fun postPaymentError(e: Exception) {
        // An error of type PaymentFailure maps to Queued and every other error maps to Processing.
        if (e is PaymentFailure) {
            navigationEvent.postValue(PaymentAction.Pending.Queued)
        } else {
            navigationEvent.postValue(PaymentAction.Pending.Processing)
        }
    }

    /**
     * On a failed fetch it looks for the locally stored copy with the same reservation id. With no
     * copy, or with an error other than a network error, the payment error is shown. A network
     * error with a local copy still counts as success, because the purchase is already stored and
     * only the download failed.
     */
    private fun downloadTicket(reservation: AbstractReservation) {
        val download = downloadTicket.fetchReservation(reservation.reservationId)

        mainDisposables += download.subscribeBy(
            onError = { networkError ->
                val ticket = getAllTickets.getReservations()
                    .firstOrNull { it.reservationId == reservation.reservationId }

                if (ticket == null) {
                    Timber.w("no local reservation with id: %s", reservation.reservationId)
                    isPaymentLoading.postValue(false)
                    paymentError.postValue(networkError.toCheckoutError())
                } else if (networkError is StateException.NetworkError) {
                    paymentResultEvent.postValue(
                        PaymentProcessState.HandleSuccess(reservation.reservationId)
                    )
                } else {
                    // Passes the local copy to the saver before reporting the non-network failure.
                    deleteLocalTicket.saveReservation(ticket)
                    isPaymentLoading.postValue(false)
                    paymentError.postValue(networkError.toCheckoutError())
                }
            },
            onSuccess = {
                paymentResultEvent.postValue(
                    PaymentProcessState.HandleSuccess(reservation.reservationId)
                )
            }
        )
    }

    /**
     * Chains login, profile refresh and subscription loading in that order; a failure in any step
     * skips the rest and ends in the onError branch.
     */
    private fun requestUserState() {
        val userInfoSingle = calsaRaClient.login()
            .flatMap { updateLocalProfile.invoke() }
            .flatMap { updateLocalSubscriptions.loadValidSubscriptions() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        // On success only the GTC condition is checked again, because login and the refreshed
        // profile already cover the other two checks.
        mainDisposables += userInfoSingle.subscribeBy(onError = {
            Timber.e(it)

            stateError.postValue(it.toCheckoutError())
            isLoading.postValue(false)

        }, onSuccess = {
            checkUserState(
                listOf(
                    UserStateChecker.StateCheck.GTC_AGREEMENT
                )
            )

            isAuthenticated.postValue(true)
        })
    }

    /**
     * Kept in authDisposables, so a user-state check does not cancel a registration in progress.
     * doFinally turns the spinner off after success, error or disposal.
     */
    fun startPaymentRegistration(activity: Activity) {
        authDisposables += paymentMethodRegistrationUseCase.execute(activity)
            .doOnSubscribe {
                isPaymentLoading.postValue(true)
            }.doFinally {
                isPaymentLoading.postValue(false)
            }.subscribeBy(
                onError = { error ->
                    paymentError.postValue(error.toCheckoutError())
                },
                onSuccess = { result ->
                    if (result is PaymentRegistrationResult.PaymentRegistrationSuccessful) {
                        paymentMethod = result.paymentMethod
                        paymentResultEvent.postValue(PaymentProcessState.Reset)
                    }
                }
            )
    }

    /**
     * Works on a copy, subtracts the applied voucher's value and clamps the result at zero in the
     * same currency. For example, 1500 cents with a 2000-cent voucher gives minus 500, so 0 is
     * returned; with a 500-cent voucher it gives 1000.
     */
    fun applyVoucherDiscount(productPrice: Price): Price {
        var updatedPrice = Price(
            amountInCents = productPrice.amountInCents,
            currency = productPrice.currency
        )
        val zeroPrice = Price(0, productPrice.currency)
        val voucher = appliedVoucher.value

        if (voucher != null) {
            updatedPrice -= voucher.value
        }

        return when {
            zeroPrice.biggerOrEqualThan(updatedPrice) -> zeroPrice
            else -> updatedPrice
        }
    }

    fun checkAuthenticated() {
        // Without a local profile the user is reported as unauthenticated and the client is not
        // asked.
        if (getProfile() == null) {
            isAuthenticated.postValue(false)
            return
        }

        val task = calsaRaClient.isAuthenticated()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        // Any error from the client is reported as not authenticated and is only logged.
        authDisposables += task.subscribeBy(onError = {
            isAuthenticated.postValue(false)
            Timber.e(it)
        }, onSuccess = {
            isAuthenticated.postValue(it)
        })
    }

    /**
     * Runs resetLoadingStates on the main thread after delay milliseconds. The timer lives in
     * timerDisposables, so a user-state check does not cancel it; only onCleared does.
     */
    fun scheduleResetLoading(delay: Long) {
        val task = Completable
            .timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resetLoadingStates() }

        timerDisposables += task
    }

    fun linkVoucherToReservation(voucherCode: String, reservationId: String) {
        // A second voucher is ignored while one is applied; removeVoucher must run first.
        if (appliedVoucher.value != null) return

        val addVoucherTask = addVoucher
            .linkVoucherToReservation(voucherCode, reservationId)
            .doOnSubscribe { voucherLoading.postValue(true) }
            .doFinally { voucherLoading.postValue(false) }

        mainDisposables += addVoucherTask.subscribeBy(onError = {
            Timber.e(it)
            voucherLinkError.postValue(it.toCheckoutError())
        }, onSuccess = {
            appliedVoucher.postValue(it)
        })
    }

    /**
     * The non-null assertion throws when no voucher is applied, while the task is being built and
     * before any loading flag is set.
     */
    fun createVoucherPayment(reservation: AbstractReservation) {
        val task = payWithVoucherOnly.redeemVoucher(
            reservationId = reservation.reservationId,
            voucherCode = appliedVoucher.value?.code!!
        ).doOnSubscribe { isPaymentLoading.postValue(true) }
            .doOnError { isPaymentLoading.postValue(false) }

        // Completion follows the same path as a completed card payment: store locally, post the
        // purchase tracking event, then download after one second. isPaymentLoading stays on until
        // downloadTicket resolves.
        mainDisposables += task.subscribeBy(onError = {
            Timber.e(it)
            paymentError.postValue(it.toCheckoutError())
        }, onComplete = {
            addLocalTicket.updateReservation(reservation)
            ticketBuySuccessEvent.postValue(TrackingEvent2.TICKET_BUY_SUCCESS_EVENT)
            Handler(Looper.getMainLooper()).postDelayed({
                downloadTicket(reservation)
            }, 1000)
        })
    }

    /**
     * Null when no flow has started or the offer has no contract information.
     */
    fun getGtcUrl(): String? = paymentData?.offer?.contractInformation?.gtcUrl

    /**
     * Both this and getTravellerProfile rebuild the traveller profile from the current local
     * profile and subscriptions on every call, so results follow the latest local data.
     */
    fun getSelectedTravellerProfile(): TravellerProfile? = if (getTravellerProfile() != null) {
        getSelectedTraveller.getActiveTraveller(getTravellerProfile()!!)
    } else {
        null
    }

    fun getTravellerProfile(): TravellerProfile? = if (getProfile() != null) {
        TravellerProfile.from(getProfile()!!, getSubscriptions())
    } else {
        null
    }

    fun getProfile(): Profile? = getLocalProfile.getProfile()

    fun getSubscriptions(): List<AbstractSubscription> = getLocalSubscriptions.getSubscriptions()

    /**
     * dispose, unlike clear, also makes each composite dispose anything added later. A download
     * posted through the Handler that fires after this point is therefore cancelled as soon as it
     * subscribes.
     */
    override fun onCleared() {
        mainDisposables.dispose()
        timerDisposables.dispose()
        authDisposables.dispose()
        super.onCleared()
    }

    /**
     * Compares the active traveller's id with the profile owner's id; with no local profile both
     * sides are null and the result is false.
     */
    fun hasTravellerChanged(): Boolean = getSelectedTravellerProfile()?.id != getTravellerProfile()?.id

    fun retry() {
        retryAction()
    }

    /**
     * Stores the data before checking, because invokeCreateReservation and the GTC retry read it
     * from the field.
     */
    fun startPaymentFlow(paymentData: CheckoutPaymentData) {
        this.paymentData = paymentData
        val checks = listOf(
            UserStateChecker.StateCheck.LOCAL_PROFILE,
            UserStateChecker.StateCheck.AUTHENTICATED,
            UserStateChecker.StateCheck.GTC_AGREEMENT
        )

        checkUserState(checks)
    }

    fun removeVoucher() {
        // Does nothing without an applied voucher. On failure the voucher stays applied and the
        // error is only logged.
        if (appliedVoucher.value == null) return

        val voucherCode = appliedVoucher.value!!.code

        val removeVoucherTask = removeVoucher
            .removeVoucherLink(voucherCode)
            .doOnSubscribe { isRemoveVoucherLoading.postValue(true) }
            .doFinally { isRemoveVoucherLoading.postValue(false) }

        mainDisposables += removeVoucherTask.subscribeBy(onError = {
            Timber.e(it)
        }, onComplete = {
            appliedVoucher.postValue(null)
        })
    }

    /**
     * Kept in authDisposables. On success isPaymentLoading stays on, since the started payment
     * process is reported later through the payment callback.
     */
    fun requestMerchantSignature(reservationId: String, price: Price, aliasPaymentMethod: CardInfo2) {
        val task = requestPaymentSignature
            .invoke(
                reservationId = reservationId,
                aliasCC = aliasPaymentMethod.alias,
                price = price
            )
            .doOnSubscribe { isPaymentLoading.postValue(true) }

        authDisposables += task.subscribeBy(onError = {
            paymentError.postValue(it.toCheckoutError())
            isPaymentLoading.postValue(false)
            Timber.e(it)
        }, onSuccess = {
            paymentResultEvent.postValue(PaymentProcessState.StartPaymentProcess(aliasPaymentMethod, it))
        })
    }

    /**
     * Passing null clears the selection; the effect on later calls to getActiveTraveller depends
     * on the selector.
     */
    fun clearSelectedTraveller() {
        setSelectedTraveller.selectTraveller(null)
    }
}
