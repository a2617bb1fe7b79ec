/*
 * Implements the history service by passing single and paged journey and transaction lookups to
 * the HTTP adapters and handing results or errors back to the caller's dispatcher. Failures first
 * go to ErrorDispatcher, and only errors it does not take become unknown errors. Watching for a
 * journey runs a coroutine that polls the journey for a tracker with doubling delays. Each fetched
 * journey and the final status reach the listener, all under a single overall timeout.
 */
package history

import api.JourneyApi
import api.TransactionApi
import app.auth.ErrorDispatcher
import app.either.Either
import app.logging.LogSink
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.Log.Level.debug
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.journey.state.JourneyStateManager

/**
 * Holds no mutable state of its own. Each call creates its own callback or coroutine, so calls do
 * not share progress with one another.
 */
internal class HistoricalDataProviderImpl(
    private val logService: LogSink,
    private val journeyHttpAdapter: JourneyApi,
    private val transactionHttpAdapter: TransactionApi,
    private val journeyQueryOptionsApplier: JourneyQueryOptionsApplier,
    private val journeyStateManager: JourneyStateManager,
) : HistoricalDataProvider {

    /**
     * Logs the request, then answers asynchronously through the dispatcher. Nothing is returned,
     * and the result arrives only when the adapter invokes one of the two callbacks.
     */
    override fun getJourneyV3ById(
        journeyId: String,
        dispatcher: HistoricalDataProvider.GetJourneyV3ByIdDispatcher
    ) {
        logService.log(
            Log.create(
                debug,
                "HistoricalDataProviderImpl",
                "Requesting journey by Id: $journeyId"
            )
        )
        journeyHttpAdapter.getJourney(
            journeyId,
            object : HttpCallback<JourneyV3>() {
                override fun onSuccess(response: JourneyV3) {
                    dispatcher.onResult(response)
                }
                // When dispatchAuthedError returns false, the error is wrapped in a generic
                // Exception that keeps the server message and the underlying throwable as the
                // cause.
                override fun onFailure(errorResponse: ErrorResponseInternal) =
                    if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    } else {
                        // Because onFailure uses an expression body, both branches must yield
                        // Unit; this branch covers the case where the error was already
                        // dispatched.
                        Unit
                    }
            }
        )
    }

    /**
     * Paging is done by the server, and queryOptions are applied on the client to each returned
     * page.
     */
    override fun getJourneyV3s(
        page: Page,
        dispatcher: HistoricalDataProvider.GetJourneyV3sDispatcher,
        queryOptions: HistoricalDataProvider.JourneyQueryOptions
    ) {
        logService.log(
            Log.create(
                debug,
                "HistoricalDataProviderImpl",
                "Requesting journeys"
            )
        )
        journeyHttpAdapter.getJourneys(
            page,
            object : PagedHttpCallback<JourneyV3>() {
                override fun onSuccess(response: PagedContainer<JourneyV3>) {
                    // Filtering sees only the items of this one page. A page can therefore come
                    // back with fewer items than the server sent, or with none at all.
                    val filteredJourneys = journeyQueryOptionsApplier.applyTo(response.items, queryOptions)
                    // The server's nextPage is kept unchanged, so the caller keeps paging even
                    // after a page was filtered down to empty.
                    val filteredContainer = PagedContainer(
                        response.nextPage,
                        filteredJourneys
                    )
                    dispatcher.onResult(filteredContainer)
                }
                override fun onFailure(errorResponse: ErrorResponseInternal) =
                    if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    } else {
                        Unit
                    }
            }
        )
    }

    /**
     * Takes the same path as getJourneyV3ById, except that it goes through the transaction
     * adapter.
     */
    override fun getTransactionById(
        transactionId: String,
        dispatcher: HistoricalDataProvider.GetTransactionByIdDispatcher
    ) {
        logService.log(
            Log.create(
                debug,
                "HistoricalDataProviderImpl",
                "Requesting transaction by Id: $transactionId"
            )
        )
        transactionHttpAdapter.getTransaction(
            transactionId,
            object : HttpCallback<Transaction>() {
                override fun onSuccess(response: Transaction) {
                    dispatcher.onResult(response)
                }
                override fun onFailure(errorResponse: ErrorResponseInternal) =
                    if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    } else {
                        Unit
                    }
            }
        )
    }

    /**
     * Returns the server page unchanged; unlike getJourneyV3s, no client-side filtering is
     * applied.
     */
    override fun getTransactions(
        page: Page,
        dispatcher: HistoricalDataProvider.GetTransactionsDispatcher
    ) {
        logService.log(
            Log.create(
                debug,
                "HistoricalDataProviderImpl",
                "Requesting journeys"
            )
        )
        transactionHttpAdapter.getTransactions(
            page,
            object : PagedHttpCallback<Transaction>() {
                override fun onSuccess(response: PagedContainer<Transaction>) {
                    dispatcher.onResult(response)
                }
                override fun onFailure(errorResponse: ErrorResponseInternal) =
                    if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    } else {
                        Unit
                    }
            }
        )
    }

    /**
     * Returns at once, and all outcomes reach the listener. onJourneyDataChanged may fire several
     * times before a single onDone ends the watch.
     */
    override fun watchForJourney(
        trackerId: TrackerId,
        desiredDetails: HistoricalDataProvider.JourneyDetailLevel,
        watchingDuration: Duration,
        listener: HistoricalDataProvider.WatchJourneyV3Listener
    ) {

        // A zero or negative duration counts as an immediate timeout, so no polling is started.
        if (watchingDuration.toMillis() <= 0) {
            logService.log(
                Log.create(
                    debug,
                    "HistoricalDataProviderImpl",
                    "Watching for a journey: Status.TIMEOUT"
                )
            )
            listener.onDone(HistoricalDataProvider.Status.TIMEOUT)
            return
        }

        // The watch refuses to start while the tracker is still active, because a journey is only
        // expected to be fetched once tracking has stopped.
        if (journeyStateManager.isTrackerActive(trackerId)) {
            listener.onDone(HistoricalDataProvider.Status.TRACKER_STILL_ACTIVE)
            return
        }

        // A fresh scope is created for each call and is not tied to any lifecycle, so the watch
        // ends only by completion, a terminal status or the timeout.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                withTimeout(watchingDuration.toMillis()) {
                    // launchIn(this) starts the collection as a child of the withTimeout block,
                    // which waits for that child. When the deadline passes, the child is cancelled
                    // and TimeoutCancellationException is thrown to the catch below.
                    watchJourneyFlow(trackerId, desiredDetails)
                        .onEach { each ->
                            when (each) {
                                is WatchResult.JourneyFound -> {
                                    listener.onJourneyDataChanged(each.journey)
                                }
                                is WatchResult.StatusChanged -> {
                                    when (each.status) {
                                        WatchStatus.DataProvided -> {
                                            listener.onDone(HistoricalDataProvider.Status.JOURNEY_DATA_PROVIDED)
                                        }
                                        WatchStatus.WillNotExist -> {
                                            listener.onDone(HistoricalDataProvider.Status.JOURNEY_WILL_NOT_EXIST)
                                        }
                                        is WatchStatus.UnexpectedError -> {
                                            logService.log(
                                                Log.create(
                                                    debug,
                                                    "HistoricalDataProviderImpl",
                                                    "Watching for a journey: Status.UnexpectedError (${each.status})"
                                                )
                                            )
                                            listener.onDone(HistoricalDataProvider.Status.UNKNOWN_ERROR)
                                        }
                                    }
                                }
                            }
                        }
                        .launchIn(this)
                }
            } catch (e: TimeoutCancellationException) {
                // The timeout ends the watch even while the flow is sleeping between polls; any
                // journeys already delivered remain with the listener.
                logService.log(Log.create(
                    debug,
                    "HistoricalDataProviderImpl",
                    "Watching for a journey: Timed out"
                ))
                listener.onDone(HistoricalDataProvider.Status.TIMEOUT)
            }
        }
    }

    /**
     * Cold flow that polls until it emits one terminal StatusChanged, and it may emit JourneyFound
     * several times before that. It has no deadline of its own and relies on the caller's
     * withTimeout.
     */
    private fun watchJourneyFlow(
        trackerId: TrackerId,
        desiredDetails: HistoricalDataProvider.JourneyDetailLevel
    ): Flow<WatchResult> = flow {
        // Starts at one second and doubles after each unfinished round. Ignoring request time, a
        // 10-second watch fetches at about 0, 1, 3 and 7 seconds, and the next 8-second wait then
        // runs past the deadline.
        var pollingPeriod = 1.seconds
        var keepWatching = true

        while (keepWatching) {
            val getJourneyResult = journeyHttpAdapter.fetchJourneyForTracker(trackerId)
            when (getJourneyResult) {
                is Either.Right -> {
                    val response = getJourneyResult.value
                    // Every successful fetch is emitted, including one still missing its price, so
                    // the listener sees partial data early.
                    emit(WatchResult.JourneyFound(response))

                    // A missing raw price counts as incomplete only when price was requested. For
                    // any other detail level, the first successful fetch ends the watch.
                    if (desiredDetails == HistoricalDataProvider.JourneyDetailLevel.JOURNEY_DETAILS_AND_PRICE
                        && response.priceInfo.rawPrice == null
                    ) {
                        logService.log(Log.create(debug,
                            "HistoricalDataProviderImpl",
                            "Watching for a journey: desiredDetails == " +
                                "JourneyDetailLevel.JOURNEY_DETAILS_AND_PRICE && response.rawPrice() == null"
                        )
                        )
                    } else {
                        logService.log(
                            Log.create(
                                debug,
                                "HistoricalDataProviderImpl",
                                "Watching for a journey: desired level of detail reached"
                            )
                        )
                        // Clearing the flag before emitting skips the delay below, so the loop
                        // exits right after the terminal status.
                        keepWatching = false
                        emit(WatchResult.StatusChanged(WatchStatus.DataProvided))
                    }
                }
                is Either.Left -> {
                    val errorResponse = getJourneyResult.value
                    logService.log(Log.create(
                        debug,
                        "HistoricalDataProviderImpl",
                        "Watching for a journey: getJourneyByTrackerId() FAILED! Tracker ID: $trackerId"
                    ))
                    // A null result means the error is transient and polling goes on. Not-found
                    // errors with any other code, and any kind of error other than not-found or
                    // network, stop the watch as unexpected.
                    val returnStatus: WatchStatus? = when (errorResponse.kind) {
                        Kind.NOT_FOUND_ERROR -> when (errorResponse.code) {
                            FT_ERROR_CODE_NOT_FOUND_JOURNEY_BY_TRACKER -> null // continue polling
                            FT_ERROR_CODE_JOURNEY_BY_TRACKER_WILL_NOT_EXIST -> WatchStatus.WillNotExist
                            else -> WatchStatus.UnexpectedError(errorResponse.toString())
                        }
                        Kind.NETWORK_ERROR -> null // continue polling
                        else -> WatchStatus.UnexpectedError(errorResponse.toString())
                    }
                    // Only a non-null status ends the loop, and the error text is kept inside
                    // UnexpectedError.
                    returnStatus?.let {
                        keepWatching = false
                        emit(WatchResult.StatusChanged(it))
                    }
                }
            }

            // Waits and doubles the period only when another round will follow.
            if (keepWatching) {
                delay(pollingPeriod.inWholeMilliseconds)
                pollingPeriod *= 2
            }
        }
    }

    /**
     * Items of the polling flow: journey snapshots, followed by exactly one status that ends the
     * watch.
     */
    sealed class WatchResult {
        class JourneyFound(val journey: JourneyV3) : WatchResult()
        class StatusChanged(val status: WatchStatus) : WatchResult()
    }

    /**
     * Internal terminal states, which watchForJourney maps one-to-one onto
     * HistoricalDataProvider.Status values.
     */
    sealed class WatchStatus {
        object DataProvided : WatchStatus()
        object WillNotExist : WatchStatus()
        class UnexpectedError(private val description: String) : WatchStatus()
    }

    /**
     * Server error codes are compared against errorResponse.code only when the kind is
     * NOT_FOUND_ERROR.
     */
    companion object {
        private const val FT_ERROR_CODE_NOT_FOUND_JOURNEY_BY_TRACKER: Int = 0x03020000
        private const val FT_ERROR_CODE_JOURNEY_BY_TRACKER_WILL_NOT_EXIST: Int = 0x03020100
    }
}
