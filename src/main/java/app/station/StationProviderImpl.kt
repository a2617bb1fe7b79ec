/*
 * Merges station results from a position provider and a beacon provider into one timed list and
 * pushes it to registered listeners. Each source callback caches its result in lastKnownStations
 * and rebuilds the merged list, keeping only entries younger than RENEW_TIME_DELAY. Registering
 * the first listener starts both providers. Removing the last listener, or a failing or disabled
 * position status, stops them and clears the cache. getCheckInSource uses the same cache to tell
 * which source a station came from, preferring beacon data.
 */
package app.station

import app.logging.LogSink
import app.logging.logWarning
import app.sdk.PositionProviderError
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.google.android.gms.common.api.ResolvableApiException
import position.PositionProviderListener
import timesync.DeviceClock

internal class StationProviderImpl(
    override val positionStations: PositionStationProvider,
    override val beaconStations: BeaconStationProvider,
    private val wallClock: DeviceClock,
    private val logService: LogSink
) : StationProvider, PositionProviderListener, PositionStationListener, BeaconStationListener {

    /**
     * All access is locked on the inner set, and iteration uses copies, so a listener may
     * unregister during a callback without breaking the loop.
     */
    private val listeners = ListenerSet()

    /**
     * Mutable shared cache, written by both source callbacks and cleared by stopProviders.
     */
    private val lastKnownStations = LastKnownStations(null, null)

    private fun notifyListener(timedStations: TimedStations?, listener: StationListener?) {
        if (timedStations != null && listener != null) {
            listener.onStationsUpdated(timedStations)
        }
    }

    private fun getFreshBeaconStations(stations: TimedStationsWithBeacon?): List<Station> {
        if (stations != null) {
            val now = wallClock.now()
            // Stale results count as empty rather than being removed, so the cache entry stays
            // available to getCheckInSource.
            if (stations.date.durationTo(now) < RENEW_TIME_DELAY)
                return stations.stations
        }
        return listOf()
    }

    private fun getFreshPositionStations(stations: TimedStationsWithPosition?): List<Station> {
        if (stations != null) {
            val now = wallClock.now()
            if (stations.date.durationTo(now) < RENEW_TIME_DELAY)
                return stations.stations
        }
        return listOf()
    }

    /**
     * Returns null only when both sources are unset. If both are set but stale, it returns an
     * empty list stamped with the current time, and listeners still receive that empty update.
     */
    private fun buildTimedStations(): TimedStations? {
        if (lastKnownStations.isEmpty()) return null

        // Beacon stations are added first, and the set keeps one copy of a station reported by
        // both sources, by Station equality.
        val foundStations = buildSet<Station> {
            addAll(getFreshBeaconStations(lastKnownStations.byBeacon))
            addAll(getFreshPositionStations(lastKnownStations.byPosition))
        }.toList()

        return TimedStations(wallClock.now(), foundStations)
    }

    private fun notifyAllListeners() {
        val timedStations = buildTimedStations()
        for (listener in listeners.snapshotListeners()) {
            notifyListener(timedStations, listener)
        }
    }

    private fun startProviders() {
        positionStations.start()
        beaconStations.start()
    }

    private fun stopProviders() {
        positionStations.stop()
        beaconStations.stop()
        // Clearing the cache means a later restart never reports stations from before the stop.
        // Listeners are not notified of this.
        lastKnownStations.byBeacon = null
        lastKnownStations.byPosition = null
    }

    /**
     * Matches by id() against the cached stations regardless of age. Beacon data wins when both
     * sources contain the station. With a null station, only a station whose id() is null would
     * match.
     */
    override fun getCheckInSource(station: Station?): CheckInStationSource? {
        lastKnownStations.byBeacon
            ?.takeIf { byBeacon -> byBeacon.stations.any { it.id() == station?.id() } }
            ?.let { return CheckInStationSource.Beacon(it.date, it.beacon) }

        lastKnownStations.byPosition
            ?.takeIf { byPosition -> byPosition.stations.any { it.id() == station?.id() } }
            ?.let { return CheckInStationSource.Position(it.date, it.position, it.accuracy) }

        return null
    }

    // region BeaconStationListener
    override fun onBeaconStationsUpdated(stations: TimedStationsWithBeacon) {
        lastKnownStations.byBeacon = stations
        notifyAllListeners()
    }
    // endregion

    // region PositionListener
    override fun onPositionStationsUpdated(stations: TimedStationsWithPosition) {
        lastKnownStations.byPosition = stations
        notifyAllListeners()
    }
    // endregion

    // region public API
    override fun registerListener(listener: StationListener?) {
        // A null listener is logged and ignored, so providers are not started for it.
        listener ?: run {
            logService.logWarning(
                TAG,
                "register() stationListener can't be null, aborting!"
            )
            return
        }

        // The new listener immediately gets the current merged list, if any, before it is added,
        // so it does not wait for the next source update.
        notifyListener(buildTimedStations(), listener)

        // Checking emptiness and adding under one lock ensures that only the registration that
        // found the set empty starts the providers.
        val wasEmpty = synchronized(listeners) {
            listeners.isEmpty().also { listeners.addListener(listener) }
        }

        if (wasEmpty) {
            startProviders()
        }
    }

    override fun unregisterListener(listener: StationListener) {
        listeners.removeListener(listener)

        if (listeners.isEmpty()) {
            stopProviders()
        }
    }
    // endregion

    // region PositionListener
    override fun statusChanged(status: PositionProviderStatus) {
        // ENABLED restarts providers only when someone is listening. Every failure-like status
        // stops them and drops cached stations. Any other status is ignored.
        when (status) {
            PositionProviderStatus.ENABLED -> if (!listeners.isEmpty()) startProviders()
            PositionProviderStatus.FAILED,
            PositionProviderStatus.DISABLED,
            PositionProviderStatus.NO_PERMISSION,
            PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE,
            PositionProviderStatus.RESOLUTION_REQUIRED -> stopProviders()
            else -> {}
        }
    }

    /**
     * Errors bypass the cache and go straight to every current listener.
     */
    override fun onPositionProviderError(error: PositionProviderError) {
        for (listener in listeners.snapshotListeners()) {
            listener.onPositionProviderError(error)
        }
    }
    // endregion

    // region ResolutionListener
    // Resolvable errors are not forwarded to the station listeners.
    override fun onResolvableApiException(resolvable: ResolvableApiException) { }

    // endregion

    private class ListenerSet {
        private val listeners = mutableSetOf<StationListener>()
        fun snapshotListeners() = synchronized(listeners) { listeners.toList() }
        fun addListener(listener: StationListener) { synchronized(listeners) { listeners.add(listener) } }
        fun removeListener(listener: StationListener) { synchronized(listeners) { listeners.remove(listener) } }
        fun isEmpty(): Boolean = synchronized(listeners) { listeners.isEmpty() }
        fun size(): Int = synchronized(listeners) { listeners.size }
    }

    companion object {
        private const val TAG = "StationProviderImpl"
    }
}
