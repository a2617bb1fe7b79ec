/*
 * Requests Libero multi-journey offers through ReservationService using a product offer request
 * built only from fixed values and the current time, then keeps only MultiJourneyZoneOffer
 * results. The fetch is subscribed on the io scheduler and observed on the ui scheduler. Errors
 * are rewrapped by ExceptionFactory before the type filter runs.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ProductOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyZoneOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class LiberoOfferLoader @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchLiberoOffers(): Single<List<MultiJourneyZoneOffer>> {
        // A birth date exactly 20 years before today is used instead of a real traveller's, so the
        // result does not depend on any profile.
        val offerDate = LocalDate.now().minusYears(20)
        val travelerTypeCodeFilter = listOf(TravellerTypeCode.PERSON)
        // Both codes are sent, so offers with and without half-fare reduction can come back in one
        // call.
        val reductionCodeFilter = listOf(ReductionCode.KEINE_ERMAESSIGUNGSKARTE, ReductionCode.HTA)
        val anonymousCardCodeFilter = listOf(MfkType.Libero.productId)
        val startTimeOfOffer = LocalDateTime.now()

        val productOfferRequest = ProductOfferRequest(
            birthDate = offerDate,
            travellerTypeCodes = travelerTypeCodeFilter,
            classTypeCodes = emptyList(),
            mediaTypeCodes = emptyList(),
            productTypes = emptyList(),
            reductionCodes = reductionCodeFilter,
            novaProductNumbers = anonymousCardCodeFilter,
            productValidFrom = startTimeOfOffer
        )

        // The map comes after the error handling, so results of other offer types are dropped
        // silently and an all-other-types response yields an empty list, not an error.
        return shopRepository.fetchOffers(OfferRequest(productOfferRequest = productOfferRequest))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .onErrorResumeNext { throwable: Throwable -> Single.error(exceptionFactory.create(throwable)) }
                .map { offers -> offers.filterIsInstance<MultiJourneyZoneOffer>() }
    }

}
