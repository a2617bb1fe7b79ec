/*
 * Loads journey history from the SDK one page at a time and exposes each page as a Single. It can
 * also wait for the outcome of a tracked journey. Each load stores its emitter. The SDK callback
 * then records the returned container and emits its items through that emitter. The stored
 * container decides which page the next load asks for.
 */
package app.history

import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import app.journey.payment.JourneysResultCallback
import app.journey.payment.JourneyUpdateListener
import app.auth.error.AuthError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

/**
 * This class interacts directly with the SDK and facilitates loading and retaining journey pages.
 *
 * Pages are loaded in succession; the loaded page is retained in order to ask for the next one.
 */
class JourneyHistory @Inject constructor(
    private val sdk: ZalririxSdk
) {

    private var journeyEmitter: SingleEmitter<List<JourneyV3>>? = null
    private var journeyContainer: PagedContainer<JourneyV3>? = null

    /**
     * Uses the page the last result pointed to, and items only matters when no container exists or
     * the last one had no next page. For example, loadJourneys(20) first asks for Page.create(20,
     * null), then for the returned nextPage whatever items is.
     */
    private fun resolvePage(items: Int): Page {
        return journeyContainer?.nextPage ?: Page.create(items, null)
    }

    /**
     * False before any page has loaded, and true once a loaded container reports no next page.
     */
    val isLastPage: Boolean
        get() = journeyContainer != null && journeyContainer?.nextPage == null

    private fun emitJourneys(journeys: List<JourneyV3>) {
        journeyEmitter?.takeIf { !it.isDisposed }?.onSuccess(journeys)
    }

    fun loadJourneys(items: Int): Single<List<JourneyV3>> {
        // Single.create runs this block on each subscription, so every subscribe issues a new SDK
        // request and replaces the stored emitter.
        return Single.create { journeyEmitter = it; sdk.historyProvider().getJourneyV3s(resolvePage(items), JourneyPageCallback()) }
    }

    private inner class JourneyPageCallback : JourneysResultCallback {
        override fun onResult(t: PagedContainer<JourneyV3>) {
            journeyContainer = t; emitJourneys(t.items)
        }

        override fun onError(error: AuthError) {
            journeyEmitter?.takeIf { !it.isDisposed }?.onError(error)
        }
    }

    fun watchForJourney(trackerId: TrackerId, timeoutMillis: Long): Single<HistoricalDataProvider.Status> =
        Single.create { emitter: SingleEmitter<HistoricalDataProvider.Status> ->
            sdk.historyProvider().watchForJourney(
                trackerId,
                HistoricalDataProvider.JourneyDetailLevel.JOURNEY_DETAILS,
                Duration.ofMillis(timeoutMillis),
                JourneyStatusListener(emitter)
            )
        }

    /**
     * Not inner: it holds only its own emitter, so each watch completes apart from the
     * page-loading state.
     */
    class JourneyStatusListener(private val emitter: SingleEmitter<HistoricalDataProvider.Status>) :
        JourneyUpdateListener {
        override fun onDone(reason: HistoricalDataProvider.Status) {
            if (!emitter.isDisposed) {
                emitter.onSuccess(reason)
            }
        }
    }
}
