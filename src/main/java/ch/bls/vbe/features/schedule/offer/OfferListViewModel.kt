/*
 * Loads ticket offers for either a selected product favourite or a selected trip, filters them by
 * the chosen travel class and orders them for display, and also drives the login and profile
 * checks that come before checkout. Callers set the favourite or trip first, then call loadOffers.
 * loadOffers checks authentication, builds the request through buildOffersRequest, stores the raw
 * offers and publishes getOfferItems to offersLiveData. checkAuthenticationAndUserState branches
 * to requestUserState or reloadProfile. Every subscription goes into one CompositeDisposable that
 * onCleared disposes.
 */
package ch.bls.vbe.features.schedule.offer

import androidx.lifecycle.MutableLiveData
import app.checkoutpayment.CheckoutViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.error.ErrorMessage
import app.offer.FavoriteOfferLoader
import app.offer.TripOffers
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
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import exception.ExceptionWithCode
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import offerlist.OfferItem
import offerlist.OfferRequestParams
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserState
import user.state.UserStateChecker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OfferListViewModel @Inject constructor(
        private val getTripOffers: TripOffers,
        private val getOffersForProductFavorite: FavoriteOfferLoader,
        private val checkUserState: UserStateChecker,
        private val updateLocalProfile: RefreshProfileUseCase,
        private val calsaRaClient: RxCalsaRaClient,
        private val schedulerProvider: SchedulerProvider,
        getAllTickets: GetReservations,
        addLocalTicket: ReservationUpdater,
        downloadTicket: ReservationFetcher,
        getSelectedTraveller: ActiveTravellerProvider,
        setSelectedTraveller: TravellerSelector,
        getLocalProfile: GetProfileUseCase,
        getLocalSubscriptions: GetSubscriptions,
        createReservation: CreateReservationUseCase,
        addVoucher: VoucherReservationLinker,
        removeVoucher: VoucherLinkRemover,
        payWithVoucherOnly: VoucherPaymentUseCase,
        paymentMethodRegistrationUseCase: PaymentRegistrar,
        private val updateLocalSubscriptions: LoadSubscriptions,
        private val deleteLocalTicket: ReservationSaver,
        requestPaymentSignature: PaymentSignatureUseCase
) : CheckoutViewModel(checkUserState,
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
        requestPaymentSignature) {

    // Holds every subscription started here, so onCleared can stop all pending callbacks at once.
    private val disposables = CompositeDisposable()

    // offersLoading tracks only loadOffers, while loading tracks the user-state, login and profile
    // chains.
    val offersLoading = MutableLiveData(false)
    val loading = MutableLiveData(false)
    val viewEvents = SingleLiveEvent<ViewEvent>()

    // When this is non-null, buildOffersRequest uses it instead of selectedTrip.
    private var selectedFavorite: ProductFavorite? = null
    private var selectedTrip: Trip? = null
    // Null until the first successful load; getOfferItems returns an empty list while it is null.
    private var offers: List<AbstractOffer>? = null
    val offersLiveData = MutableLiveData<List<OfferItem>>()

    val errors = MutableLiveData<Throwable>()
    // travelClass controls the filtering in getOfferItems, and tripType decides whether the return
    // leg is requested.
    var requestParams = OfferRequestParams()
        private set

    sealed class ViewEvent {
        object OffersRefreshed : ViewEvent()
    }

    fun getOfferItems(): List<OfferItem> {
        val travellerOffers = offers ?: return emptyList()
        // For FIRST, class-change offers are kept even when their class code is KLASSE_2. For
        // SECOND, they appear only if ignoreClassType is set. Any travelClass other than FIRST or
        // SECOND yields an empty list.
        val unsortedOffers = when (requestParams.travelClass) {
            OfferRequestParams.Class.FIRST -> travellerOffers.filter { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 || it.isClassChange || it.ignoreClassType }
            OfferRequestParams.Class.SECOND -> travellerOffers.filter { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2 || it.ignoreClassType }
            else -> return emptyList()
        }
        // Items keep the order produced by splitOffers and all start collapsed.
        return splitOffers(unsortedOffers).map { OfferItem(offer = it, expanded = false) }
    }

    // True whenever the inherited getProfile() returns a non-null profile.
    val hasTravellerProfile: Boolean
        get() = getProfile() != null

    // Without a CalsaRa login the request carries no traveller profile, so it has no birth date
    // and no half-fare reduction. Results arrive on the UI thread, replace the stored offers and
    // rebuild the items. Failures are logged and posted to errors.
    fun loadOffers() {

        // offersLoading is raised on subscribe and cleared in doFinally, so it resets after both
        // success and failure. Any exception thrown inside buildOffersRequest also ends up in
        // onError.
        disposables += calsaRaClient.isAuthenticated()
                .flatMap { isAuthenticatedWithCalsaRa ->
                    if (isAuthenticatedWithCalsaRa) {
                        // Authenticated users get offers priced with the selected traveller's
                        // profile.
                        buildOffersRequest(getSelectedTravellerProfile())
                    } else {
                        buildOffersRequest(null)
                    }
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe { offersLoading.postValue(true) }
                .doFinally { offersLoading.postValue(false) }
                .subscribeBy(
                        onError = {
                            Logger2.logException(it)
                            errors.postValue(it)
                        },
                        onSuccess = {
                            offers = it
                            offersLiveData.value = getOfferItems()
                        }
                )
    }

    // Only stores the value and does not reload. Passing null switches the next loadOffers back to
    // trip-based offers.
    fun setSelectedFavorite(favorite: ProductFavorite?) {
        this.selectedFavorite = favorite
    }

    // Disposes pending subscriptions before the base class clears its own state.
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    // When no favourite is set, this must be non-null before loadOffers. Otherwise selectedTrip!!
    // throws inside flatMap, and the failure is posted to errors.
    fun setSelectedTrip(trip: Trip?) {
        selectedTrip = trip
    }

    fun checkAuthenticationAndUserState() {

        // loading is set here but is cleared only on error or by requestUserState or
        // reloadProfile.
        disposables += checkUserState.check(listOf(UserStateChecker.StateCheck.LOCAL_PROFILE, UserStateChecker.StateCheck.AUTHENTICATED))
                .doOnSubscribe { loading.postValue(true) }
                .subscribeBy(
                        onError = {
                            Logger2.logException(it)
                            errors.postValue(it)
                            loading.postValue(false)
                        },
                        onSuccess = {
                            when (it) {
                                is UserState.NotAuthenticated,
                                is UserState.NoLocalProfile -> requestUserState()
                                else -> {
                                    // The user is already authenticated and has a local profile,
                                    // so the profile is only refreshed.
                                    reloadProfile()
                                }
                            }
                        }
                )
    }

    // An ExceptionWithCode is passed through unchanged; any other throwable becomes
    // ErrorMessage.UnknownError. Only requestUserState uses this mapping.
    private fun Throwable.toCheckoutError(): ExceptionWithCode {
        return when (this) {
            is ExceptionWithCode -> this
            else -> ErrorMessage.UnknownError
        }
    }

    private fun buildOffersRequest(profile: TravellerProfile?): Single<List<AbstractOffer>> {
        // True only for RETURN trips. It is passed as withReservation to the favourite loader and
        // as withReturn to the trip loader.
        val withReservation = requestParams.tripType == OfferRequestParams.TripType.RETURN
        val favorite = selectedFavorite
        // A selected favourite takes precedence even when a trip is also set.
        return when (favorite != null) {
            true -> getOffersForProductFavorite.fetchFavoriteOffers(favorite, profile, withReservation)
            false -> getTripOffers.fetchTripOffers(
                    birthDay = profile?.birthDate,
                    trip = selectedTrip!!,
                    reductionCode = when (profile?.hasAnyHalfFareReduction ?: false) {
                        // HTA is used only when the profile reports a half-fare reduction. A null
                        // profile, as in the unauthenticated case, has no birthDay and falls to
                        // KEINE_ERMAESSIGUNGSKARTE.
                        true -> ReductionCode.HTA
                        false -> ReductionCode.KEINE_ERMAESSIGUNGSKARTE
                    },
                    withReturn = withReservation
            )
        }
    }

    // Person offers first, then class changes, then non-person offers.
    private fun splitOffers(offers: List<AbstractOffer>): List<AbstractOffer> {
        // isNonPerson is tested before isClassChange, so an offer flagged as both lands in
        // unknownOffers.
        val unknownOffers = mutableListOf<AbstractOffer>()
        val changes = mutableListOf<AbstractOffer>()
        val constants = mutableListOf<AbstractOffer>()
        offers.forEach {
            when {
                it.isNonPerson -> unknownOffers.add(it)
                it.isClassChange -> changes.add(it)
                else -> constants.add(it)
            }
        }
        // Relative order within each bucket is kept. For example, [A plain, B change, C
        // non-person, D plain] becomes [A, D, B, C].
        return constants + changes + unknownOffers
    }

    // On success, OffersRefreshed is posted and loading stays true for another 1000 ms before it
    // is cleared. The timer fires off the main thread, which is why postValue is used. Its
    // subscription is also held in disposables.
    private fun reloadProfile() {
        disposables += updateLocalProfile.invoke()
                .subscribeBy(
                        onError = {
                            Logger2.logException(it)
                            errors.postValue(it)
                            loading.postValue(false)
                        },
                        onSuccess = {
                            viewEvents.postValue(ViewEvent.OffersRefreshed)
                            disposables += Completable.timer(1000, TimeUnit.MILLISECONDS)
                                    .subscribe { loading.postValue(false) }
                        }
                )
    }

    // Login, profile refresh and valid-subscription loading run strictly in sequence. The first
    // failure stops the chain and is posted as a mapped error. The inherited isAuthenticated
    // becomes true only after all three succeed, and doFinally clears loading in either case.
    private fun requestUserState() {
        disposables += calsaRaClient.login()
                .flatMap { updateLocalProfile.invoke() }
                .flatMap { updateLocalSubscriptions.loadValidSubscriptions() }
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                        onError = {
                            Logger2.logException(it)
                            errors.postValue(it.toCheckoutError())
                        },
                        onSuccess = {
                            isAuthenticated.postValue(true)
                        }
                )
    }
}
