/*
 * Turns positions into lists of nearby stations. start() and stop() only attach and detach the
 * position listener. Each position goes to lookup(), which asks StationApi unless a request is
 * already running. The response reaches listeners either as TimedStationsWithPosition or, through
 * failed(), as a PositionProviderError.
 */
package app.station

import api.AdditionalCommunityFlag
import api.StationApi
import app.logging.LogSink
import app.logging.logWarning
import app.sdk.PositionProviderError
import app.user.AdditionalCommunitiesListener
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.events.PositionEvent
import position.PositionListener
import positioning.PositionMonitor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timesync.DeviceClock
import tracking.power.LifeCycleListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stations older than this are no longer offered.
 */
internal val RENEW_TIME_DELAY: Duration = Duration.ofMillis(60_000)

/**
 * Hears the stations found near a position, and the lookups that failed.
 */
internal interface PositionStationListener {

    // Receives the stations stamped with the response time, along with the position and accuracy
    // of the event that caused the request.
    fun onPositionStationsUpdated(stations: TimedStationsWithPosition)

    // Receives either the HTTP status of an unsuccessful or bodiless response, or the throwable of
    // a request that did not complete; the other of the two is null.
    fun onPositionProviderError(error: PositionProviderError)
}

/**
 * While started, looks up the stations near each position of the PositionMonitor (one request at a
 * time) and hands them to its listeners.
 */
internal class PositionStationProvider(
    private val positionMonitor: PositionMonitor,
    private val stationApi: StationApi,
    private val lifeCycleMonitor: LifeCycleListener,
    private val wallClock: DeviceClock,
    private val logService: LogSink
) : AdditionalCommunitiesListener {

    private val listeners = CopyOnWriteArraySet<PositionStationListener>()
    /**
     * True while a request is running; positions that arrive then are dropped, so a result can
     * belong to an older position than the newest one.
     */
    private val requesting = AtomicBoolean(false)

    /**
     * Written by onAdditionalCommunities and read in lookup; it holds true when the last reported
     * id list was not empty.
     */
    @Volatile
    private var additionalCommunity = AdditionalCommunityFlag()

    private val positionListener = object : PositionListener() {
        override fun onPosition(positionEvent: PositionEvent) = lookup(positionEvent)
    }

    fun registerListener(listener: PositionStationListener) {
        listeners.add(listener)
    }

    fun start() = positionMonitor.register(positionListener)

    fun stop() = positionMonitor.unregister(positionListener)

    override fun onAdditionalCommunities(communityIds: List<CommunityId>) {
        additionalCommunity = AdditionalCommunityFlag(communityIds.isNotEmpty())
    }

    private fun lookup(event: PositionEvent) {
        // An atomic swap from false to true admits one lookup at a time.
        if (!requesting.compareAndSet(false, true)) return
        stationApi.findStationsNearby(event.position, additionalCommunity, object : Callback<List<Station>> {
            override fun onResponse(call: Call<List<Station>>, response: Response<List<Station>>) {
                // Reset before the listeners run, in both callbacks, so the next position can
                // start a request.
                requesting.set(false)
                val stations = response.body()
                if (response.isSuccessful && stations != null) {
                    // Built with the position of the event that triggered the request, not the
                    // latest one.
                    val found = TimedStationsWithPosition(wallClock.now(), stations, event.position, event.accuracy)
                    listeners.forEach { it.onPositionStationsUpdated(found) }
                } else {
                    // A successful status with no body, such as 204, also ends up here and carries
                    // that code.
                    failed(PositionProviderError(response.code(), null))
                }
            }

            override fun onFailure(call: Call<List<Station>>, t: Throwable) {
                requesting.set(false)
                failed(PositionProviderError(null, t))
            }
        })
    }

    private fun failed(error: PositionProviderError) {
        // Logs the status when there is one and the cause otherwise, e.g. "nearby stations lookup
        // failed: 503".
        logService.logWarning(TAG, "nearby stations lookup failed: ${error.status ?: error.cause}")
        listeners.forEach { it.onPositionProviderError(error) }
    }

    companion object {
        private const val TAG = "PositionStationProvider"
    }
}
