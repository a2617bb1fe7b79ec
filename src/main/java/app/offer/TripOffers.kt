/*
 * Requests single tickets and multi-journey cards for a concrete timetable trip, optionally with a
 * return trip, for a person, a dog and a bike together. buildOfferRequest assembles the
 * OfferRequest synchronously. fetchTripOffers passes it to ReservationService.fetchOffers,
 * subscribes on io, emits on ui and converts errors with exceptionFactory.create.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.ReturnTrip
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.TripOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate

class TripOffers @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    /**
     * birthDay may be null and is passed through unchanged. The ReturnTrip is built only when
     * withReturn is true; otherwise that argument is null. An arrival at 17:50 gives a return at
     * 18:05. If the last leg's destination has no dateTime or no mergedDateTime, the !! throws a
     * NullPointerException. That exception escapes fetchTripOffers directly, before any Single
     * exists, so exceptionFactory never sees it.
     */
    private fun buildOfferRequest(birthDay: LocalDate?, trip: Trip, reductionCode: ReductionCode, withReturn: Boolean) = OfferRequest(
        tripOfferRequest = TripOfferRequest(
            birthDay,
            listOf(TravellerTypeCode.PERSON, TravellerTypeCode.HUND, TravellerTypeCode.VELO),
            emptyList(),
            emptyList(),
            listOf(
                ProductTypeFilter.EINZELBILLETTE,
                ProductTypeFilter.MEHRFAHRTENKARTE
            ),
            listOf(reductionCode),
            emptyList(),
            trip,
            trip.takeIf { withReturn }?.let {
                // return trip starts 15 minutes after arrival of the last leg
                ReturnTrip(
                    dateTime = trip.lastLeg.destination.dateTime?.mergedDateTime!!.plusMinutes(
                        15
                    )
                )
            }
        )
    )

    fun fetchTripOffers(
        birthDay: LocalDate?,
        trip: Trip,
        reductionCode: ReductionCode,
        withReturn: Boolean
    ): Single<List<AbstractOffer>> {
        return shopRepository
            .fetchOffers(buildOfferRequest(birthDay, trip, reductionCode, withReturn))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }

}
