/*
 * Adapts tracker state pushed by a TrackersManager into the public tracker API. On construction it
 * registers itself as an observer, and each onUpdate replaces the cached tracker data and forwards
 * the new state to an optional delegate. Getters read that cache through withTrackerData, so they
 * yield null, or a fixed default for settings, until it holds a loaded TrackerData rather than one
 * of the placeholder objects. Commands such as checkIn, checkout, closeTracker and resume first
 * check the cached state and then hand the work to the manager, whose later updates come back
 * through the observer callbacks.
 */
package tracker

import android.app.Notification
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.CHECKOUT
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.CHECK_IN
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.CLOSED
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.CLOSING
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.NOT_LOADED
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.TRACKING
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.domains.events.TicketClosedEvent
import com.zalririx.sdk.internal.domains.events.TicketOpenedEvent
import com.zalririx.sdk.internal.domains.trackerclientoptions.BackgroundHighAccuracyTrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.DrateRioEnabledClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.DrateRioPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.SyncIntervalTrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackingIdleTimerClientOption
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataNotLoaded
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataPreCheckIn
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX
import com.zalririx.sdk.internal.services.tracking.domain.TravelAuthorisationsAndTravellersRest
import app.sdk.TrackerException
import listeners.TrackerDelegate
import listeners.TrackerObserver
import app.logging.LogSink
import app.logging.logDebug
import clock.ServerClock

internal class TrackerImpl constructor(
    val trackersManager: TrackersManager,
    val serverClock: ServerClock,
    val logService: LogSink,
) : TrackerSettings, TrackerObserver {

    private var listener: TrackerDelegate? = null
    /**
     * Starts as TrackerDataNotLoaded, so every data getter returns null or its default until the
     * manager delivers data through onUpdate.
     */
    private var trackerData: TrackerDataX = TrackerDataNotLoaded

    init {
        // Registering here means updates can arrive before setListener is called; such updates are
        // cached but reach no delegate, because listener is still null.
        trackersManager.registerObserver(this)
    }

    private fun <T> withTrackerData(block: (TrackerData) -> T?): T? {
        // Runs block only for a full TrackerData, and both placeholders map to null, so callers
        // cannot tell "no data" from a block that itself returned null. The when has no else
        // branch, so it must cover every TrackerDataX case to compile.
        return when (val data = trackerData) {
            is TrackerData -> block(data)
            TrackerDataNotLoaded, TrackerDataPreCheckIn -> null
        }
    }

    private fun getClientOptions(): Set<TrackerClientOption> {
        // Missing data and a null option set both give an empty set, which makes each option
        // getter fall back to its default.
        return withTrackerData(ClientOptionsSelector) ?: emptySet()
    }

    override fun getTrackingIdleTimeout(): Duration {
        // If several options of this type are present, the first one wins; with none, 180000 ms
        // (three minutes) is used.
        return getClientOptions()
            .filterIsInstance<TrackingIdleTimerClientOption>()
            .firstOrNull()
            ?.trackingIdleTimer ?: Duration.ofMillis(180000L)
    }

    override fun addTicketClosedEvent() {
        trackersManager.addEvent(TicketClosedEvent(serverClock.currentClock()))
    }

    override fun addTicketOpenedEvent() {
        trackersManager.addEvent(TicketOpenedEvent(serverClock.currentClock()))
    }

    override fun isDrateRioEnabled(): Boolean {
        // Only the presence of the option matters and its fields are never read, so any
        // DrateRioEnabledClientOption in the set yields true.
        return getClientOptions()
            .filterIsInstance<DrateRioEnabledClientOption>()
            .firstOrNull()
            ?.let { true }
            ?: false
    }

    override fun getSyncInterval(): Duration {
        // The option's value is treated as milliseconds; if the option is absent or its interval
        // is null, DEFAULT_SYNC_INTERVAL is returned.
        return getClientOptions()
            .filterIsInstance<SyncIntervalTrackerClientOption>()
            .firstOrNull()
            ?.syncInterval
            ?.let { Duration.ofMillis(it.toLong()) }
            ?: SyncIntervalTrackerClientOption.DEFAULT_SYNC_INTERVAL
    }

    override fun getDrateRioPollingInterval(): Duration {
        // Same millisecond conversion as the sync interval, falling back to DEFAULT_POLL_INTERVAL.
        return getClientOptions()
            .filterIsInstance<DrateRioPollingIntervalTrackerClientOption>()
            .firstOrNull()
            ?.drateRioPollingInterval
            ?.let { Duration.ofMillis(it.toLong()) }
            ?: DrateRioPollingIntervalTrackerClientOption.DEFAULT_POLL_INTERVAL
    }

    fun updateNotification(notification: Notification) {
        trackersManager.setServiceNotification(notification)
    }

    @Throws(IllegalStateException::class)
    fun checkIn(checkInParams: CheckInParamsWithPositions) {
        logService.log(
            Log.create(
                Log.Level.debug,
                "Tracker#checkIn",
                String.format("Tracker state: %s", getTrackerState())
            )
        )

        // Check-in is allowed only while the cached state is CHECK_IN, so in any other state,
        // including NOT_LOADED, it throws before the manager is called.
        if (CHECK_IN != getTrackerState()) {
            throw IllegalStateException("Tracker must be in TrackerState.CHECK_IN state, currently in: ${getTrackerState()}")
        }

        trackersManager.checkIn(checkInParams)
    }

    override fun getCheckInStationName(): String? {
        return withTrackerData(CheckInStationNameSelector)
    }

    override fun getCommunityId(): CommunityId? {
        return withTrackerData(CommunityIdSelector)
    }

    override fun getExternalData(): Map<String, String>? {
        return withTrackerData(ExternalDataSelector)
    }

    override fun getTrackerElapsedTime(): Duration? {
        // Measured from the check-in instant to the server clock's current time, not the device
        // clock; null while no data is loaded.
        return withTrackerData { data ->
            data.checkedInAt.durationTo(serverClock.currentClock().time)
        }
    }

    override fun getTrackerId(): TrackerId? {
        return withTrackerData(TrackerIdSelector)
    }

    override fun getTrackerStartTime(): Instant? {
        return withTrackerData(CheckedInAtSelector)
    }

    override fun getTrackerState(): TrackerState {
        // Read straight from the cached value, so unlike the other getters this one also answers
        // for the placeholder objects.
        return trackerData.state
    }

    @Throws(IllegalStateException::class)
    override fun getTravelAuthorisationsAndTravellers(): List<TravelAuthorisationsAndTravellersRest>? {
        return withTrackerData(TravelAuthorisationsSelector)
    }

    fun setListener(listener: TrackerDelegate?) {
        this.listener = listener
    }

    @Throws(IllegalStateException::class)
    fun checkout(forced: Boolean) {
        logService.log(
            Log.create(
                Log.Level.debug,
                "Tracker#checkout",
                String.format("Tracker state: %s", getTrackerState())
            )
        )

        // The lambda's result decides whether to throw. In TRACKING it returns the manager's
        // checkout result, which is Unit and therefore never null. In CHECKOUT, CLOSING or CLOSED
        // it returns whatever logDebug returns. With no loaded data, or in NOT_LOADED or CHECK_IN,
        // it is null, and the exception follows.
        if (null == withTrackerData {
                when (getTrackerState()) {
                    // The forced flag is passed through as the manager's isDrateRioForced
                    // argument.
                    TRACKING -> trackersManager.checkout(it, forced)
                    CHECKOUT, CLOSING, CLOSED -> logService.logDebug(
                        "Tracker",
                        "Checkout ignored, because tracker is in ${it.state} state"
                    )

                    NOT_LOADED, CHECK_IN -> null
                }
            }
        ) {
            throw IllegalStateException("Tracker must be in TrackerState.TRACKING state, now in: ${getTrackerState()}")
        }
    }

    /**
     * Replaces the cache without notifying the delegate; only onUpdate does both.
     */
    fun setTrackerData(trackerData: TrackerDataX) {
        android.util.Log.d("Tracker", "setTrackerData($trackerData)")

        this.trackerData = trackerData
    }

    fun closeTracker() {
        logService.log(
            Log.create(
                Log.Level.debug,
                "Tracker#closing",
                String.format("Tracker state: %s", getTrackerState())
            )
        )

        // Only a TRACKING tracker is stopped; in any other state, or with no data, the call just
        // logs and returns without error.
        withTrackerData {
            if (it.state == TRACKING) {
                trackersManager.stopTracking(it)
            }
        }
    }

    fun getHighAccuracyStrategyName(): BackgroundHighAccuracyStrategyName {

        // Falls back to BackgroundHighAccuracyStrategyName.default when the option is missing.
        return getClientOptions()
            .filterIsInstance<BackgroundHighAccuracyTrackerClientOption>()
            .firstOrNull()
            ?.let { it.highAccuracyStrategyName }
                ?: BackgroundHighAccuracyStrategyName.default
    }

    /** A signed-in user's tracker is looked up again (the local one, then the server's). */
    fun onAuthorized() {
        // The Boolean from resume is discarded, so a refused resume shows up only in the error
        // log.
        resume()
    }

    fun resume(): Boolean {
        android.util.Log.d("Tracker", "resume() trackerState=${getTrackerState().name}")

        // Resuming is allowed only from NOT_LOADED or CHECK_IN. Any other state is logged as an
        // error and reported by returning false rather than by throwing, unlike checkIn and
        // checkout.
        return if (NOT_LOADED != getTrackerState() && CHECK_IN != getTrackerState()) {
            logService.log(
                Log.create(
                    Log.Level.error,
                    "Tracker",
                    "Tracker must be in TrackerState.NOT_LOADED or TrackerState.CHECK_IN state"
                )
            )
            false
        } else {
            trackersManager.resumeTracking()
            true
        }
    }

    override fun onUpdate(source: TrackerDataX) {
        // The cache is replaced first, so both the log line and the delegate see the new state;
        // the delegate receives this tracker, the raw update and its state.
        setTrackerData(source)
        logService.log(
            Log.create(
                Log.Level.debug,
                "Tracker#onUpdate() ",
                "TrackState=${getTrackerState().name} TrackId=${getTrackerId()}"
            )
        )
        listener?.onTrackerStateChanged(this, source, getTrackerState())
    }

    override fun onWarning(trackerWarning: TrackerWarning) {
        // Warnings are only logged and forwarded; the cached data is left unchanged.
        logService.log(
            Log.create(
                Log.Level.warn,
                "Tracker#onWarning() ",
                "TrackerWarning=$trackerWarning"
            )
        )
        listener?.onTrackerWarning(trackerWarning)
    }

    override fun onError(data: TrackerData?, exception: TrackerException) {
        // The data argument is only logged, not cached; the delegate receives just this tracker
        // and the exception.
        logService.log(
            Log.create(
                Log.Level.error,
                "Tracker#onError() ",
                "TrackerData=$data",
                exception
            )
        )
        listener?.onError3(this, exception)
    }

    /**
     * Each selector is a stateless singleton Function1 that is passed to withTrackerData in place
     * of a lambda.
     */
    private object TrackerIdSelector : Function1<TrackerData, TrackerId?> {
        override fun invoke(it: TrackerData): TrackerId? {
            return it.id
        }
    }

    private object CommunityIdSelector : Function1<TrackerData, CommunityId?> {
        override fun invoke(it: TrackerData): CommunityId? {
            return it.communityId
        }
    }

    private object CheckInStationNameSelector : Function1<TrackerData, String?> {
        override fun invoke(it: TrackerData): String? {
            // The station name is returned only when the state orders after CHECK_IN in
            // TrackerState's ordering; at CHECK_IN or earlier it is null.
            return if (it.state > CHECK_IN) it.checkInStationName else null
        }
    }

    private object CheckedInAtSelector : Function1<TrackerData, Instant?> {
        override fun invoke(it: TrackerData): Instant? {
            return it.checkedInAt
        }
    }

    private object ClientOptionsSelector : Function1<TrackerData, Set<TrackerClientOption>?> {
        override fun invoke(it: TrackerData): Set<TrackerClientOption>? {
            return it.clientOptions
        }
    }

    private object TravelAuthorisationsSelector :
        Function1<TrackerData, List<TravelAuthorisationsAndTravellersRest>?> {
        override fun invoke(it: TrackerData): List<TravelAuthorisationsAndTravellersRest>? {
            // Returned only while TRACKING; in any other state it is null even when data is
            // loaded.
            return if (it.state == TRACKING) it.travelAuthorisationsAndTravellers else null
        }
    }

    private object ExternalDataSelector : Function1<TrackerData, Map<String, String>?> {
        override fun invoke(it: TrackerData): Map<String, String>? {
            // toMap returns a new map, so callers cannot change the tracker data's map through the
            // result.
            return (it.externalData)?.let { it.toMap() }
        }
    }

    companion object
}
