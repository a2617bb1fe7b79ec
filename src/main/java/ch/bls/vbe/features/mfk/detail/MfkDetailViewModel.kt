/*
 * Holds one multi-journey card as LiveData and changes it in three ways: devaluing a ride from a
 * station, renaming the card, and finding the station nearest to the device. A devaluation sends
 * the card's reservation id to the shop, saves the returned card locally, replaces the held card
 * and posts the ride that was not on it before. Renaming edits the held card in place and stores
 * or removes the custom name. All Rx work shares one CompositeDisposable that is disposed when the
 * model is cleared; the checkout work is left to CheckoutViewModel.
 */
package ch.bls.vbe.features.mfk.detail

import androidx.lifecycle.MutableLiveData
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.vbe.shop.Journey
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import app.checkoutpayment.CheckoutViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.payment.PaymentRegistrar
import app.reservation.CreateReservationUseCase
import app.reservation.PaymentSignatureUseCase
import app.rx.schedulers.SchedulerProvider
import app.shop.reservation.MultiJourneyReservationFetcher
import app.subscription.GetSubscriptions
import app.subscription.LoadSubscriptions
import app.ticket.usecase.CustomTicketNameApplier
import app.ticket.usecase.CustomTicketNameRemover
import app.ticket.usecase.GetReservations
import app.ticket.usecase.ReservationFetcher
import app.ticket.usecase.ReservationSaver
import app.ticket.usecase.ReservationUpdater
import app.usecase.GoogleLocationUpdates
import app.usecase.NearbyLocationsFetcher
import app.usecase.VoucherLinkRemover
import app.usecase.VoucherPaymentUseCase
import app.usecase.VoucherReservationLinker
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import user.state.UserStateChecker
import javax.inject.Inject

/**
 * The multi-journey card shown by MfkDetailFragment; devalues one ride from a station and keeps the
 * card returned by the shop, locally as well.
 */
class MfkDetailViewModel @Inject constructor(
    private val devalueJourney: MultiJourneyReservationFetcher,
    checkUserState: UserStateChecker,
    downloadTicket: ReservationFetcher,
    getAllTickets: GetReservations,
    private val addLocalTicket: ReservationUpdater,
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
    private val observeCurrentLocation: GoogleLocationUpdates,
    private val getClosestStations: NearbyLocationsFetcher,
    private val addCustomTicketName: CustomTicketNameApplier,
    private val removeCustomTicketName: CustomTicketNameRemover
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

    // The card every action reads; it stays null until setReservation, and while it is null
    // devalue and rename return without doing anything.
    val reservation = MutableLiveData<MultiJourneyReservation>()
    // True from the subscription of a devaluation until it ends with success, error or disposal.
    val devaluationLoading = MutableLiveData<Boolean>()
    // One-shot event with the ride added by the last devaluation; nothing is posted when the
    // returned card holds no new ride.
    val devaluedJourney = SingleLiveEvent<Journey>()
    val errorEvent = SingleLiveEvent<Throwable>()
    // One-shot event with the station picked by findNearestStation.
    val nearestStation = SingleLiveEvent<Station>()

    private val disposables = CompositeDisposable()

    fun setReservation(mfkReservation: MultiJourneyReservation) {
        // Only the first card is taken and later calls are ignored, so a card already replaced by
        // devalue or rename is not overwritten by an older one.
        if (reservation.value == null) {
            reservation.value = mfkReservation
        }
    }

    /**
     * The new ride is the one of the returned card that the card before did not hold.
     */
    fun devalue(originStation: Station) {
        val before = reservation.value ?: return
        // Ride ids are taken before the call so the returned card is compared with the card as it
        // was; a card without multi-journey content gives an empty set. Example: before {A, B},
        // returned {A, B, C} posts C; if every returned id is known, no ride is posted.
        val knownIds = before.reservationStatus.contentMultiJourney?.journeys.orEmpty().map { it.journeyID }.toSet()
        // On success the returned card is saved locally, replaces the held card, and its first
        // ride with an unknown id is posted; an error goes to errorEvent and the held card stays
        // as it was.
        disposables += devalueJourney.execute(before.reservationId.toLong(), originStation)
            .doOnSubscribe { devaluationLoading.postValue(true) }
            .doFinally { devaluationLoading.postValue(false) }
            .subscribeBy(onError = { errorEvent.postValue(it) }, onSuccess = { updated ->
                addLocalTicket.updateReservation(updated)
                reservation.value = updated
                updated.reservationStatus.contentMultiJourney?.journeys
                    ?.firstOrNull { it.journeyID !in knownIds }
                    ?.let { devaluedJourney.value = it }
            })
    }

    /** A blank name, or the product's, gives the card its product name back (as the ticket detail does). */
    fun rename(name: String?) {
        val card = reservation.value ?: return
        // Null, blank (such as "  ") or the product name itself counts as no custom name, so the
        // name is cleared rather than stored.
        if (name.isNullOrBlank() || name == card.productName) {
            card.customTicketName = null
            removeCustomTicketName.removeCustomTicketName(card.reservationId)
        } else {
            card.customTicketName = name
            addCustomTicketName.applyCustomTicketName(card.reservationId, name)
        }
        // The card was changed in place; setting the same instance again makes observers redraw
        // with the new name.
        reservation.value = card
    }

    /** The station nearest to the device's next position (a zone card's ride from the current location). */
    fun findNearestStation() {
        // Only the first location update is taken before the subscription stops listening; if the
        // updates end without one, firstOrError fails and the error goes to errorEvent.
        disposables += observeCurrentLocation.getLocationUpdates().firstOrError()
            .flatMap { getClosestStations.fetchNearbyLocations(it.latitude.toString(), it.longitude.toString()) }
            .subscribeBy(onError = { errorEvent.postValue(it) }, onSuccess = { stations ->
                stations.stopLocationOrCoordLocation?.firstOrNull { it.stopLocation != null }?.let {
                    // The first entry with a stopLocation is used and entries without one are
                    // skipped; if there is none, no station is posted.
                    nearestStation.value = Station.from(LocationElement(it.extId, it.locationName, it.longitude, it.latitude))
                }
            })
    }

    override fun onCleared() {
        // Ends running devaluation and location requests so their callbacks no longer post into
        // this cleared model.
        disposables.dispose()
        super.onCleared()
    }
}
