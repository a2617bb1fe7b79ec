/*
 * Requests subscription offers from the NDVABOS product list for one person, with no route, built
 * from birth date, gender, class, half-fare flag and start time, and returns the reply unfiltered.
 * The call goes through ReservationService.fetchOffers on the io scheduler, results arrive on the
 * ui scheduler, and failures are converted by exceptionFactory.create.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ProductOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class ProductOffers @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchProductOffers(
        birthDate: LocalDate,
        gender: Gender,
        classType: ClassTypeCode,
        halfFare: Boolean,
        validFrom: LocalDateTime
    ): Single<List<AbstractOffer>> {
        // Exactly one reduction is sent: HTA when halfFare is true, KEINE_ERMAESSIGUNGSKARTE
        // otherwise.
        val reductions =
            listOf(if (halfFare) ReductionCode.HTA else ReductionCode.KEINE_ERMAESSIGUNGSKARTE)

        // The arguments are positional, so their order must match ProductOfferRequest's
        // constructor. Only ABONNEMENTE products are included, the class list holds just the given
        // classType, and the traveller is a single PERSON.
        val productOfferRequest = ProductOfferRequest(
            birthDate,
            gender,
            listOf(TravellerTypeCode.PERSON),
            listOf(classType),
            emptyList(),
            listOf(ProductTypeFilter.ABONNEMENTE),
            reductions,
            emptyList(),
            ProductListCode.NDVABOS,
            validFrom
        )

        val request = OfferRequest(productOfferRequest = productOfferRequest)

        return shopRepository.fetchOffers(request)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }

}
