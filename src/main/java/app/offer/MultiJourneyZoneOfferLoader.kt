/*
 * Looks up the current offer that corresponds to an existing multi-journey zone reservation. The
 * request's birth date, class, reduction and product number come from the reservation. The
 * service's results are then narrowed to the first MultiJourneyZoneOffer whose relative zone
 * equals the reservation's. The fetch runs on the io scheduler and is observed on the ui
 * scheduler. Errors are mapped differently for NullPointerException than for every other failure.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ProductOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyZoneOffer
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class MultiJourneyZoneOfferLoader @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchMfkOffer(mfkData: MultiJourneyZoneReservation): Single<MultiJourneyZoneOffer> {
        val offerDate = LocalDate(mfkData.person.birthDate)
        val travelerTypeCodeFilter = listOf(TravellerTypeCode.PERSON)
        // A reservation without a class is priced as KLASSE_2, and one without a reduction code as
        // KEINE_ERMAESSIGUNGSKARTE.
        val classTypeCodeFilter = listOf(mfkData.travellerInformation.classTypeCode ?: ClassTypeCode.KLASSE_2)
        val reductionCodeFilter = listOf(mfkData.travellerInformation.reductionCode ?: ReductionCode.KEINE_ERMAESSIGUNGSKARTE)
        val anonymousCardCodeFilter = listOf(mfkData.novaProductNumber)
        val productTypeFilter = listOf(ProductTypeFilter.MEHRFAHRTENKARTE)
        val startTimeOfOffer = LocalDateTime.now()
        val productOfferRequest = ProductOfferRequest(birthDate = offerDate, travellerTypeCodes = travelerTypeCodeFilter,
            classTypeCodes = classTypeCodeFilter, mediaTypeCodes = emptyList(),
            productTypes = productTypeFilter, reductionCodes = reductionCodeFilter,
            novaProductNumbers = anonymousCardCodeFilter, productValidFrom = startTimeOfOffer)
        val offerRequest = OfferRequest(productOfferRequest = productOfferRequest)

        // first with a predicate throws NoSuchElementException when no offer has a matching
        // relative zone. That reaches the else branch below and goes through ExceptionFactory.
        return shopRepository.fetchOffers(offerRequest).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .map { offers -> offers.filterIsInstance<MultiJourneyZoneOffer>().first { offer -> offer.zoneInformation.relativeZone == mfkData.zoneInformation.relativeZone; } }
            .onErrorResumeNext { throwable: Throwable ->
                if(throwable is NullPointerException) {
                    Single.error(Throwable("No Offer found for MFK!"))
                } else {
                    Single.error(exceptionFactory.create(throwable))
                }
            }
    }

}
