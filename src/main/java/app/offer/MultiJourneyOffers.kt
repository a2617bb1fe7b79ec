/*
 * Builds one route offer request for multi-journey products between two stops and returns only the
 * MultiJourneyOffer entries of the reply. Every request value is fixed except the stops, an
 * optional via stop and the product selection flag. ReservationService.fetchOffers is subscribed
 * on the io scheduler and delivered on the ui scheduler, and errors are replaced by what
 * exceptionFactory.create builds from them.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.Route
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.RouteOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class MultiJourneyOffers @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchMultiJourneyOffers(originDidok: Int, destinationDidok: Int, via: Int?, onlyLiberoMultiDraroTo: Boolean): Single<List<MultiJourneyOffer>> {
        // This fills the first positional argument of RouteOfferRequest, which
        // SubscriptionRouteOffers fills with birthDate. Here it is today minus 20 years.
        val validFrom = LocalDate.now().minusYears(20)
        // A null via gives an empty list, so the route has no intermediate stop.
        val viaList = via?.let { listOf(it) } ?: emptyList()
        // When the flag is true, only the LiberoMultipleDayTicket product id is requested;
        // otherwise the four listed MfkType ids are requested.
        val productLists = if (onlyLiberoMultiDraroTo) listOf(MfkType.LiberoMultipleDayTicket.productId)
        else listOf(
            MfkType.Libero.productId,
            MfkType.Passepartout.productId,
            MfkType.OndeVerte.productId,
            MfkType.DV.productId
        )
        val gender = Gender.MALE
        val travellerCodes = listOf(TravellerTypeCode.PERSON)

        // Both reduction codes go into one request, whereas the other offer classes send exactly
        // one, chosen from halfFare.
        val reductions = listOf(ReductionCode.KEINE_ERMAESSIGUNGSKARTE, ReductionCode.HTA)
        val includeFilters = listOf(ProductTypeFilter.MEHRFAHRTENKARTE)
        val classTypes = emptyList<ClassTypeCode>()
        // The route's productValidFrom is the current moment, not a time the caller supplies.
        val time = LocalDateTime.now()
        val route = Route(originDidok, destinationDidok, viaList, productValidFrom = time, withReturn = false)
        val offerRequest = RouteOfferRequest(
            validFrom,
            gender,
            travellerCodes,
            classTypes,
            emptyList(),
            includeFilters,
            reductions,
            novaProductNumbers = productLists,
            route = route
        )

        val request = OfferRequest(routeOfferRequest = offerRequest)

        // The type filter runs after onErrorResumeNext and after the switch to the ui scheduler.
        // Offers of any other type are dropped, so the result can be an empty list even when the
        // service returns offers.
        return shopRepository.fetchOffers(request)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
            .map { offers -> offers.filterIsInstance<MultiJourneyOffer>() }
    }

}
