/*
 * Asks the reservation service for a renewal offer for a subscription id from a given date and
 * returns a single offer. Scheduling and error conversion match the other offer classes.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.RenewalOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate

class RenewalOffers @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchRenewalOffer(
        validFrom: LocalDate,
        subscriptionId: String
    ): Single<AbstractOffer> {
        val offerRequest = RenewalOfferRequest(
            validFrom = validFrom,
            subscriptionId = subscriptionId
        )

        val request = OfferRequest(renewalOfferRequest = offerRequest)

        // Only the first response is kept. An empty response list makes first() throw
        // NoSuchElementException, and because that happens upstream of onErrorResumeNext, it is
        // also passed through exceptionFactory.create.
        return shopRepository.fetchOffers(request)
            .map { responses -> responses.first() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }

}
