/*
 * Fetches the offer behind a price-quote card for a traveller through ReservationService. The
 * quote supplies the traveller type, class, reduction flag, product number and validity date, and
 * the traveller supplies only the birth date. The result type depends on the first offer in the
 * response. If that offer is a CountryWideOffer, the first CountryWideOffer is returned; otherwise
 * the first NonPersonOffer is returned.
 */
package app.offer

import app.datetime.isToday
import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.request.ProductOfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.CountryWideOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.NonPersonOffer
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDateTime

class PriceQuoteOfferLoader @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun fetchPriceQuoteOffer(priceQuote: PriceQuoteCardModel, traveller: TravellerProfile): Single<AbstractOffer> {
        val reductionCode: ReductionCode
        // reduced = true requests HTA; false requests KEINE_ERMAESSIGUNGSKARTE.
        if (priceQuote.reduced) {
            reductionCode = ReductionCode.HTA
        } else {
            reductionCode = ReductionCode.KEINE_ERMAESSIGUNGSKARTE
        }
        val offerDate = priceQuote.validDate.toDate()
        // A quote valid today starts at the current moment. A quote for any other day starts at
        // validDate converted through toDate().
        val startTimeOfOffer = if (offerDate.isToday) LocalDateTime.now()
            else LocalDateTime(priceQuote.validDate.toDate())
        val offerDateOfTraveler = traveller.birthDate

        val productOfferRequest = ProductOfferRequest(
            birthDate = offerDateOfTraveler,
            travellerTypeCodes = listOf(priceQuote.travellerTypeCode),
            classTypeCodes = listOf(priceQuote.classTypeCode),
            mediaTypeCodes = emptyList(),
            productTypes = emptyList(),
            reductionCodes = listOf(reductionCode),
            novaProductNumbers = listOf(priceQuote.novaProductNumber),
            productValidFrom = startTimeOfOffer
        )

        // first() throws on an empty response, and the second branch throws when no NonPersonOffer
        // is present. For [NonPersonOffer, CountryWideOffer] the NonPersonOffer is returned. Such
        // exceptions are converted by ExceptionFactory because the error handler sits downstream.
        return shopRepository.fetchOffers(OfferRequest(productOfferRequest = productOfferRequest)).map { offer ->
            if (offer.first() is CountryWideOffer) offer.filterIsInstance<CountryWideOffer>().first()
            else offer.filterIsInstance<NonPersonOffer>().first()
        }.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).onErrorResumeNext { throwable: Throwable ->
            Single.error(exceptionFactory.create(throwable))
        }
    }

}
