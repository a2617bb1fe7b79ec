/*
 * Requests route-bound subscription offers from the VERBUNDABOS product list between an origin and
 * a destination, with an optional via stop, for one person described by birth date, gender, class
 * and half-fare flag. The values are assembled into a RouteOfferRequest wrapped in an
 * OfferRequest. The service call runs on the io scheduler and emits on the ui scheduler, its
 * errors are converted by exceptionFactory.create, and the offers are returned unfiltered.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductListCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.Route
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.RouteOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.LocalTime

class SubscriptionRouteOffers @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchRouteSubscriptionOffers(
        origin: Int,
        destination: Int,
        via: Int?,
        validFrom: LocalDate,
        classType: ClassTypeCode,
        halfFare: Boolean,
        birthDate: LocalDate,
        gender: Gender
    ): Single<List<AbstractOffer>> {
        val viaList = via?.let { listOf(it) } ?: emptyList()
        // halfFare selects HTA, otherwise KEINE_ERMAESSIGUNGSKARTE, so exactly one reduction is
        // sent.
        val reductions =
            listOf(if (halfFare) ReductionCode.HTA else ReductionCode.KEINE_ERMAESSIGUNGSKARTE)
        val travellerCodes = listOf(TravellerTypeCode.PERSON)
        val eticketCodes = emptyList<Int>()
        val includeFilters = listOf(ProductTypeFilter.ABONNEMENTE)
        val productLists = ProductListCode.VERBUNDABOS
        val classTypes = listOf(classType)
        // LocalTime() is the current time of day, so the route starts on the validFrom date at the
        // present clock time. A call made at 14:30 gives validFrom at 14:30, not midnight.
        val time = validFrom.toLocalDateTime(LocalTime())
        val route = Route(origin, destination, viaList, productValidFrom = time, withReturn = false)
        // The arguments are positional. In this order the eticket list and the route follow
        // productLists, so any reordering must track RouteOfferRequest's parameter order.
        val offerRequest = RouteOfferRequest(
            birthDate,
            gender,
            travellerCodes,
            classTypes,
            emptyList(),
            includeFilters,
            reductions,
            productLists,
            eticketCodes,
            route
        )

        val request = OfferRequest(routeOfferRequest = offerRequest)

        return shopRepository.fetchOffers(request)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }

}
