/*
 * Loads multi-journey offers from one of two sources, caches them and publishes the subset
 * matching a travel class and fare type, on top of the checkout logic it inherits. The init block
 * picks a default filter from the user's profile. fetchMfkOffers chooses a product-based or
 * zone-based loader, toggles loadingState around the request, stores the result and calls
 * applyFilter. Later filter changes call applyFilter directly and reuse the cached list without
 * reloading. Errors go to errorEvent, and onCleared disposes all pending requests.
 */
package ch.bls.vbe.features.mfk.solvizo

import androidx.lifecycle.MutableLiveData
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import app.checkoutpayment.CheckoutViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.error.ErrorMessage
import app.fare.FareSelection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import app.offer.LiberoOfferLoader
import app.offer.MultiJourneyOffers
import offerlist.OfferItem
import app.payment.PaymentRegistrar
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

/**
 * Only the two offer loaders, the reduction checker, the scheduler provider and deleteLocalTicket
 * are kept as properties; everything else is passed straight to CheckoutViewModel.
 */
class SolviZoViewModel @Inject constructor(
    private val getProductBasedMfkOffer: LiberoOfferLoader,
    private val getRouteBasedMfkOffers: MultiJourneyOffers,
    private val hasAnyHalfFareReduction: ReductionChecker,
    private val schedulerProvider: SchedulerProvider,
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
    addVoucher: VoucherReservationLinker,
    removeVoucher: VoucherLinkRemover,
    payWithVoucherOnly: VoucherPaymentUseCase,
    paymentMethodRegistrationUseCase: PaymentRegistrar,
    updateLocalProfile: RefreshProfileUseCase,
    updateLocalSubscriptions: LoadSubscriptions,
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
    // The last successfully loaded list, replaced whole on each success; it stays empty until
    // then, so an early applyFilter posts an empty list.
    private var offers: List<MultiJourneyOffer> = emptyList()
        set(value) {
            field = value
        }

    // Set to true when a load is subscribed and to false in doFinally, whether it succeeds, fails
    // or is disposed.
    val loadingState = MutableLiveData<Boolean>()
    val filteredOffers = MutableLiveData<List<OfferItem>>()
    val errorEvent = SingleLiveEvent<Throwable>()

    private val disposables = CompositeDisposable()

    val filter: FareSelection
    init {

        // Example: a profile with a half-fare reduction gives HALF, a profile without one gives
        // FULL, and no profile at all also gives HALF.
        val fareType = when {
            getProfile() != null && hasAnyHalfFareReduction.isReducedFare() -> FareSelection.FareType2.HALF
            getProfile() != null -> FareSelection.FareType2.FULL
            else -> FareSelection.FareType2.HALF
        }

        // The default class is always second class.
        filter = FareSelection(FareSelection.TravelClass.SECOND, fareType)
    }

    // The filter parameter shadows the filter property, so the argument, not the default, is
    // applied once offers arrive.
    fun fetchMfkOffers(
        filter: FareSelection,
        scheduleParams: ScheduleParams?,
        hasUniqueZone: Boolean,
        gotWarnings: Boolean
    ) {

        // This path takes no parameters; scheduleParams and gotWarnings are ignored here.
        if (!hasUniqueZone) {
            val offerDisposable =
                getProductBasedMfkOffer.fetchLiberoOffers().doOnSubscribe { loadingState.postValue(true) }
                    .doFinally { loadingState.postValue(false) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeBy(onError = {
                        errorEvent.postValue(it)
                    }, onSuccess = {
                        offers = it
                        applyFilter(filter)
                    })
            // An earlier request still running is not cancelled, so whichever request finishes
            // last sets offers; all of them are disposed in onCleared.
            disposables += offerDisposable
        } else {
            // toInt runs outside the Rx chain, so a non-numeric extId throws NumberFormatException
            // to the caller instead of reaching errorEvent.
            val firstZoneId = scheduleParams?.startLocation?.extId?.toInt()
            val lastZoneId = scheduleParams?.endLocation?.extId?.toInt()
            // The stopover is optional and is passed on as null when absent.
            val transitZoneId = scheduleParams?.stopoverLocation?.extId?.toInt()

            // Start and end zones are required; without them an UnspecifiedError is posted and
            // loadingState is not touched.
            if (firstZoneId != null && lastZoneId != null) {
                val offerDisposable =
                    getRouteBasedMfkOffers.fetchMultiJourneyOffers(firstZoneId, lastZoneId, transitZoneId, gotWarnings)
                        .doOnSubscribe { loadingState.postValue(true) }
                        .doFinally { loadingState.postValue(false) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribeBy(onError = {
                            errorEvent.postValue(it)
                        }, onSuccess = {
                            offers = it
                            applyFilter(filter)
                        })
                disposables += offerDisposable
            } else {
                errorEvent.postValue(ErrorMessage.UnspecifiedError)
            }
        }
    }

    // Maps FIRST to KLASSE_1, SECOND to KLASSE_2, FULL to KEINE_ERMAESSIGUNGSKARTE and HALF to
    // HTA, and keeps offers matching both. Example: FIRST/HALF over [KLASSE_1/HTA, KLASSE_2/HTA,
    // KLASSE_1/KEINE_ERMAESSIGUNGSKARTE] keeps only the first. Offers with any other reduction
    // code are never shown.
    fun applyFilter(filter: FareSelection) {
        val filteredOffers: MutableList<MultiJourneyOffer> = mutableListOf()

        if (filter.selectedClass == FareSelection.TravelClass.FIRST && filter.selectedFare == FareSelection.FareType2.FULL) {
            offers.forEach {
                if (it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 &&
                    it.travellerInformation.reductionCode == ReductionCode.KEINE_ERMAESSIGUNGSKARTE
                ) {
                    filteredOffers.add(it)
                }
            }
        } else if (filter.selectedClass == FareSelection.TravelClass.FIRST && filter.selectedFare == FareSelection.FareType2.HALF) {
            offers.forEach {
                if (it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 &&
                    it.travellerInformation.reductionCode == ReductionCode.HTA
                ) {
                    filteredOffers.add(it)
                }
            }
        } else if (filter.selectedClass == FareSelection.TravelClass.SECOND && filter.selectedFare == FareSelection.FareType2.FULL) {
            offers.forEach {
                if (it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2 &&
                    it.travellerInformation.reductionCode == ReductionCode.KEINE_ERMAESSIGUNGSKARTE
                ) {
                    filteredOffers.add(it)
                }
            }
        } else {
            // Reached for SECOND with HALF and for any other combination, which is treated the
            // same way.
            offers.forEach {
                if (it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2 &&
                    it.travellerInformation.reductionCode == ReductionCode.HTA
                ) {
                    filteredOffers.add(it)
                }
            }
        }

        val result = mutableListOf<OfferItem>()
        // Keeps the order of the cached offers.
        filteredOffers.forEach {
            result.add(OfferItem(it, false))
        }

        // Posts a new list on every call, even when it is empty, so observers can clear a previous
        // result.
        this.filteredOffers.postValue(result)
    }

    override fun onCleared() {
        // Disposes pending loads so no callback writes to LiveData after the view model is gone.
        disposables.dispose()
        super.onCleared()
    }
}
