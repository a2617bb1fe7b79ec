/*
 * Loads subscription offers for a list screen and exposes them, with filters, station names and
 * one-shot UI events, as a single Compose-observed UiState. Without schedule parameters it
 * requests product offers from the profile's birth date, gender, class and half-fare status; with
 * them it requests route offers between the start, stopover and end locations. The init block,
 * each filter setter and updateScheduleParams all end in loadOffers. Each new request cancels the
 * one before it, so only the latest result reaches the state. All subscriptions sit in one
 * CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.ZoneOffer
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.RxCalsaRaClient
import app.checkoutpayment.CheckoutViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.UUID
import javax.inject.Inject
import logging.Logger
import app.offer.ProductOffers
import app.offer.SubscriptionRouteOffers
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import app.payment.PaymentRegistrar
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import app.subscription.LoadSubscriptions
import app.subscription.ReductionChecker
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationFetcher
import app.ticket.usecase.ReservationSaver
import app.ticket.usecase.ReservationUpdater
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserStateChecker
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker

class SubscriptionOfferListViewModel @Inject constructor(
    private val getSubscriptionRouteOffers: SubscriptionRouteOffers,
    private val savedStateHandle: SavedStateHandle,
    private val getSubscriptionProductOffers: ProductOffers,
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
    private val hasAnyHalfFareReduction: ReductionChecker,
    requestPaymentSignature: PaymentSignatureUseCase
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

    // Keeps the constructor parameter as a property of this class as well as passing it to the
    // superclass.
    private val getLocalProfile = getLocalProfile

    // Read back from SavedStateHandle under "scheduleParams". A null value selects the
    // product-offer path in loadOffers.
    var scheduleParams: ScheduleParams? = savedStateHandle["scheduleParams"]
        private set

    // Every change replaces the whole UiState through copy, which lets Compose see the new value
    // and recompose.
    var uiState by mutableStateOf(UiState())
        private set

    private val disposables = CompositeDisposable()

    // The offers request in flight, replaced whenever a new one starts.
    private var offersRequest: Disposable? = null

    // Must stay below the property declarations, because loadOffers already uses uiState,
    // disposables and offersRequest.
    init {
        loadOffers()
        uiState = uiState.copy(
            originStationName = getOrigin()?.locationName ?: "-",
            destinationStationName = getDestination()?.locationName ?: "-"
        )
    }

    // The choice is made on each call, so setting scheduleParams switches later loads to route
    // offers.
    fun loadOffers() {
        if (scheduleParams == null) {
            loadProductOffers()
        } else {
            loadRouteOffers()
        }
    }

    // Reloads at once. The request still in flight is disposed when the new one subscribes.
    fun setClassType(classType: ClassTypeCode) {
        uiState = uiState.copy(classType = classType)
        loadOffers()
    }

    fun setValidFrom(date: LocalDate) {
        uiState = uiState.copy(validFrom = date)
        loadOffers()
    }

    // Writes to SavedStateHandle as well as the field, so the route survives state restoration.
    // Station names fall back to "-" when a location is missing.
    fun updateScheduleParams(newScheduleParams: ScheduleParams) {
        savedStateHandle["scheduleParams"] = newScheduleParams
        scheduleParams = newScheduleParams
        uiState = uiState.copy(
            originStationName = getOrigin()?.locationName ?: "-",
            destinationStationName = getDestination()?.locationName ?: "-"
        )
        loadOffers()
    }

    // Events pile up until the UI removes them by id with removeEvent.
    fun addEvent(event: Event) {
        uiState = uiState.copy(events = uiState.events + event)
    }

    fun removeEvent(eventId: Long) {
        uiState = uiState.copy(events = uiState.events.filter { it.id != eventId })
    }

    private fun loadProductOffers() {
        val gender = getGender()
        val birthDate = getBirthDate()
        // Product offers take a date-time, built from the chosen date plus the current time of
        // day. The route path passes the date alone.
        val validFrom = uiState.validFrom.toLocalDateTime(LocalTime.now())
        val classType = uiState.classType
        val hasHalfFare = hasHalfFareReduction()
        // The old request is disposed before loading is set to true. Disposing it runs the old
        // request's doFinally, which clears loading, so doing it the other way round would leave
        // the new request shown as not loading.
        val single = getSubscriptionProductOffers
            .fetchProductOffers(birthDate, gender, classType, hasHalfFare, validFrom)
            .doOnSubscribe { offersRequest?.dispose(); offersRequest = it; uiState = uiState.copy(loading = true, errorLoadingOffers = false) }
            .doFinally { uiState = uiState.copy(loading = false) }

        // On error, offers are emptied and the error flag is set. The error flag is cleared again
        // at the next subscribe.
        disposables += single.subscribeBy(
            onError = { error ->
                uiState = uiState.copy(
                    errorLoadingOffers = true,
                    offers = emptyList()
                )
                Logger.d(error, "Error getting subscription offers")
            },
            onSuccess = {
                uiState = uiState.copy(
                    offers = it
                )
            }
        )
    }

    private fun loadRouteOffers() {
        // A missing start or end location is sent as 0, but a missing stopover stays null. A
        // present extId must hold a decimal integer for toInt.
        val origin = getOrigin()?.extId?.toInt() ?: 0
        val destination = getDestination()?.extId?.toInt() ?: 0
        val via = getVia()?.extId?.toInt()
        val validFrom = uiState.validFrom
        val classType = uiState.classType
        val hasHalfFare = hasHalfFareReduction()
        val birthDate = getBirthDate()
        val gender = getGender()
        val single = getSubscriptionRouteOffers.fetchRouteSubscriptionOffers(
            origin = origin,
            destination = destination,
            via = via,
            validFrom = validFrom,
            classType = classType,
            halfFare = hasHalfFare,
            birthDate = birthDate,
            gender = gender
        ).doOnSubscribe { offersRequest?.dispose(); offersRequest = it; uiState = uiState.copy(loading = true, errorLoadingOffers = false) }
            .doFinally { uiState = uiState.copy(loading = false) }

        // If no ZoneOffer or tariff owner is present, fareNetwork is set to null and replaces any
        // earlier value.
        disposables += single.subscribeBy(
            onError = { error ->
                uiState = uiState.copy(
                    errorLoadingOffers = true,
                    offers = emptyList()
                )
                Logger.d(error, "Error getting subscription offers")
            },
            onSuccess = { offers ->
                // The fare network is taken from the tariff owner of the first zone offer
                val zoneOffer = offers.filterIsInstance<ZoneOffer>().firstOrNull()
                val fareNetwork =
                    zoneOffer?.zoneInformation?.tariffOwner?.let { tariffOwner -> FareNetwork.byId(tariffOwner.toInt()) }

                uiState = uiState.copy(
                    offers = offers,
                    fareNetwork = fareNetwork
                )
            }
        )
    }

    // Without a profile, the birth date used is twenty years before today, for example a fixed
    // adult age for the offer request.
    private fun getBirthDate(): LocalDate =
        if (getProfile() == null) LocalDate.now().minusYears(20)
        else getProfile()!!.calsaRaData.birthDate

    // Falls back to Gender.MALE when the profile is null.
    private fun getGender(): Gender =
        getProfile()?.calsaRaData?.gender
            ?: Gender.MALE

    private fun hasHalfFareReduction(): Boolean =
        hasAnyHalfFareReduction.isReducedFare()

    // This getter and the two below return null whenever scheduleParams is null.
    private fun getOrigin() = scheduleParams?.startLocation

    private fun getVia() = scheduleParams?.stopoverLocation

    private fun getDestination() = scheduleParams?.endLocation

    // Disposes every request, including one still in flight, before the superclass clears its own
    // state.
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    // Starts on today's date in second class. fareNetwork stays null until a route result holds a
    // zone offer with a tariff owner.
    data class UiState(
        val loading: Boolean = false,
        val errorLoadingOffers: Boolean = false,
        val events: List<Event> = emptyList(),
        val originStationName: String = "",
        val destinationStationName: String = "",
        val offers: List<AbstractOffer> = emptyList(),
        val validFrom: LocalDate = LocalDate.now(),
        val classType: ClassTypeCode = ClassTypeCode.KLASSE_2,
        val fareNetwork: FareNetwork? = null,
    )

    // Each instance gets the upper 64 bits of a random UUID as its id. The id is outside
    // ShowSnackBar's data-class fields, so two snackbars with the same message compare equal, yet
    // removeEvent still removes only the matching id.
    sealed class Event(val id: Long = UUID.randomUUID().mostSignificantBits) {
        data class ShowSnackBar(val message: String) : Event()
    }
}
