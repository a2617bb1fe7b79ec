/*
 * Builds a zone-based offer request from a saved product favorite and an optional traveller
 * profile, sends it through ReservationService and returns the offers as a Single. Most filter
 * lists are fixed. The reduction code follows the traveller's half-fare status. The product
 * number, zones, tariff owner and origin come from the favorite. The fetch is subscribed on the io
 * scheduler and delivered on the ui scheduler, and errors are rewrapped by ExceptionFactory.
 */
package app.offer

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ZonesOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate

class FavoriteOfferLoader @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchFavoriteOffers(productFavorite: ProductFavorite, traveller: TravellerProfile?, withReturn: Boolean): Single<List<AbstractOffer>> {
        // Short-distance offers are removed only when both flags are true; withReturn = true with
        // isTariffOwnerLibero = false keeps every offer.
        val fetchReturnOffer = withReturn && productFavorite.isTariffOwnerLibero

        val reductionCode: ReductionCode
        // A missing traveller gets the same code as a traveller without half-fare reduction, so
        // HTA is sent only when hasAnyHalfFareReduction is true.
        if (traveller == null) {
            reductionCode = ReductionCode.KEINE_ERMAESSIGUNGSKARTE
        } else {
            reductionCode = if (traveller.hasAnyHalfFareReduction) ReductionCode.HTA else ReductionCode.KEINE_ERMAESSIGUNGSKARTE
        }
        // Stays null when no traveller is given and is passed to the request unchanged.
        val offerDate = traveller?.birthDate
        val travelerTypeCodeFilter = listOf(TravellerTypeCode.PERSON)
        val classTypeCodeFilter = listOf(ClassTypeCode.KLASSE_1, ClassTypeCode.KLASSE_2, ClassTypeCode.KLASSENWECHSEL)
        val mediaTypeCodeFilter = listOf(MediaTypeCode.E_TICKET)
        val productTypeCodeFilter = listOf(ProductTypeFilter.EINZELBILLETTE, ProductTypeFilter.MEHRFAHRTENKARTE, ProductTypeFilter.ABONNEMENTE)
        val reductionCodeFilter = listOf(reductionCode)
        val anonymousCardCodeFilter = listOf(productFavorite.novaProductNumber)
        // Read from the device clock when this method is called, not when the returned Single is
        // subscribed.
        val validFrom = LocalDate.now()

        val request = ZonesOfferRequest(
            birthDate = offerDate,
            travellerTypeCodes = travelerTypeCodeFilter,
            classTypeCodes = classTypeCodeFilter,
            mediaTypeCodes = mediaTypeCodeFilter,
            productTypes = productTypeCodeFilter,
            reductionCodes = reductionCodeFilter,
            novaProductNumbers = anonymousCardCodeFilter,
            validFrom = validFrom,
            tariffOwner = productFavorite.tariffOwner,
            zoneCodes = productFavorite.zones,
            origin = productFavorite.originStationId
        )

        return shopRepository.fetchOffers(OfferRequest(zonesOfferRequest = request))
            .map { offers ->
                if (fetchReturnOffer) {
                    // Applied to the list returned by the fetch; an empty list stays empty.
                    offers.filter { !it.isShortDistance }
                } else {
                    offers
                }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { throwable: Throwable ->
                Single.error(exceptionFactory.create(throwable))
            }
    }

}
