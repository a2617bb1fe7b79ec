/*
 * Requests price quotes for a fixed set of products and traveller types, then turns them into a
 * date-keyed map. The request runs on the io scheduler, and its errors are converted by
 * ExceptionFactory. Filtering and grouping then run on the ui scheduler, because observeOn comes
 * before map. Before grouping, PERSON prices are kept or dropped according to the traveller's
 * half-fare flag.
 */
package app.pricequote

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuote
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuotesRequest
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate

/** Loads product price quotes. */
class PriceQuoteLoader @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    /**
     * These product ids are sent with every request, whatever the traveller.
     */
    private val productIds = listOf(2361, 50456, 80040, 54557, 1872, 13285, 13284, 1671,  13286)
    /**
     * HUND and VELO entries are requested along with PERSON, and the filter below never removes
     * them.
     */
    private val travellerTypeCodes = listOf(
        TravellerTypeCode.PERSON,
        TravellerTypeCode.HUND,
        TravellerTypeCode.VELO
    )

    /** Returns the price quotes of the next 60 days, grouped by their valid date. */
    fun loadPriceQuotes(traveller: TravellerProfile?): Single<Map<LocalDate, List<ProductPriceQuote>>> {
        // Errors thrown inside the map step come after onErrorResumeNext, so they reach
        // subscribers without ExceptionFactory conversion.
        return shopRepository.fetchPriceQuotes(
            ProductPriceQuotesRequest(
                productIds,
                LocalDate.now(),
                LocalDate.now().plusDays(60),
                travellerTypeCodes
            )
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
            .map { priceQuotesList ->
                // Drop the person prices that do not match the traveller's half-fare reduction
                priceQuotesList.forEach {
                    (it.priceAndAvailabilities as MutableList<PriceQuote>).removeAll {
                        // A null traveller counts as having no half-fare reduction. Example: from
                        // [PERSON full, PERSON reduced, HUND full], a half-fare traveller keeps
                        // [PERSON reduced, HUND full] and anyone else keeps [PERSON full, HUND
                        // full]. The lists are changed in place, so the returned quotes carry the
                        // filtered lists.
                        if(traveller?.hasAnyHalfFareReduction == true) {
                            !it.reduced && it.travellerTypeCode == TravellerTypeCode.PERSON
                        } else {
                            it.reduced && it.travellerTypeCode == TravellerTypeCode.PERSON
                        }
                    }
                }
                // LinkedHashMap keeps dates in the order they first appear in the response; an
                // empty response gives an empty map.
                val map = LinkedHashMap<LocalDate, MutableList<ProductPriceQuote>>()
                for (element in priceQuotesList) {
                    val key = element.validDate
                    map.getOrPut(key) { ArrayList() }.add(element)
                }
                map
            }
    }
}
