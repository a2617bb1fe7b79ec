package app.welmevik

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuote
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuotesResponseList

import io.reactivex.Single

import javax.inject.Inject

class PriceQuoteFetcher @Inject constructor(
    private val shopRepository: app.service.ReservationService,
    private val schedulerProvider: app.rx.schedulers.SchedulerProvider,
    private val exceptionFactory: exception.ExceptionFactory

) {
    /**
     * Sends one request per trip, each subscribed on io. The map is keyed by each trip's ctxRecon.
     */
    fun fetchPriceQuotes(tripList: List<Trip>): Single<HashMap<String, PriceQuote>> {
        // Create fetch price quote requests for all trips
        val priceQuoteResponseList = tripList.map { trip ->
            shopRepository.fetchPriceQuotesForTrip(trip)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
        }

        if (priceQuoteResponseList.isEmpty()) return Single.just(HashMap<String, PriceQuote>())

        // Wait for all responses
        return Single.zip(priceQuoteResponseList) { responses ->
            // Create a hashmap with a list of price quote list response in order to given trip list
            val priceQuoteResponseList: List<PriceQuotesResponseList> = responses.map { it as PriceQuotesResponseList }

            val priceQuotesMap = HashMap<String, PriceQuote>()
            // Zip keeps source order, so response index matches tripList index.
            tripList.forEachIndexed { index: Int, trip: Trip ->
                // Map the cheapest price quote to reconstruction context
                trip.ctxRecon?.let {
                    // An empty response list or a null quote throws here. That fails the whole
                    // Single and is routed through exceptionFactory.
                    priceQuotesMap[it] = priceQuoteResponseList[index].priceQuotesResponseList.first().tripPriceQuotes!!.getCheapestPriceQuote()!!
                }
            }
            priceQuotesMap
        }.onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
