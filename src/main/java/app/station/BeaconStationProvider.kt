/*
 * Turns beacon scans into station lists. start() registers the scan listener and fetches the
 * lookup configuration, and the beacon UUIDs in it are then monitored. Each scan's first beacon
 * goes to lookup(), which either re-dates the last result for the same beacon or asks StationApi.
 * publish() stores the result in lastFound and passes it to every registered listener. stop()
 * clears lastFound, so the first beacon seen after a restart always causes a request.
 */
package app.station

import api.AdditionalCommunityFlag
import api.StationApi
import app.logging.LogSink
import app.logging.logWarning
import app.user.AdditionalCommunitiesListener
import beacon.Beacon
import beacon.BeaconMonitor
import beacon.BeaconScanListener
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.StationLookupConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timesync.DeviceClock
import tracking.power.LifeCycleListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hears the stations found for a beacon.
 */
internal interface BeaconStationListener {

    /**
     * Called with each published result, including re-dated copies of an earlier one.
     */
    fun onBeaconStationsUpdated(stations: TimedStationsWithBeacon)
}

/**
 * While started, scans for the beacons the server's station lookup configuration names and looks
 * up the stations of each beacon seen (one request at a time). The same beacon seen again renews
 * the date of its stations without a new request.
 */
internal class BeaconStationProvider(
    private val beaconMonitor: BeaconMonitor,
    private val stationApi: StationApi,
    private val lifeCycleMonitor: LifeCycleListener,
    private val wallClock: DeviceClock,
    private val logService: LogSink
) : AdditionalCommunitiesListener {

    private val listeners = CopyOnWriteArraySet<BeaconStationListener>()
    /**
     * Set while a findStations request is in flight; scans that arrive meanwhile are dropped, not
     * queued.
     */
    private val requesting = AtomicBoolean(false)

    @Volatile
    private var started = false

    /**
     * The last published result; lookup() compares its beacon with each new one.
     */
    @Volatile
    private var lastFound: TimedStationsWithBeacon? = null

    /**
     * Sent with every request; it holds true when the last reported list of additional community
     * ids was not empty.
     */
    @Volatile
    private var additionalCommunity = AdditionalCommunityFlag()

    private val scanListener = object : BeaconScanListener() {
        override fun onBeaconScan(event: BeaconScanEvent) {
            // Scans that carry no beacon are ignored.
            event.firstBeacon?.let { lookup(it) }
        }
    }

    fun registerListener(listener: BeaconStationListener) {
        listeners.add(listener)
    }

    fun start() {
        // A repeated start() does nothing, and a failed configuration request leaves started true,
        // so the configuration is fetched again only after stop() and then start().
        if (started) return
        started = true
        beaconMonitor.register(scanListener)
        stationApi.getLookupConfiguration(object : Callback<StationLookupConfiguration> {
            override fun onResponse(call: Call<StationLookupConfiguration>, response: Response<StationLookupConfiguration>) {
                val uuids = response.body()?.beaconUuids
                // The response can arrive after stop(), so started is checked before monitoring
                // begins; a missing or empty UUID list starts nothing.
                if (started && !uuids.isNullOrEmpty()) beaconMonitor.startMonitoring(uuids)
            }

            override fun onFailure(call: Call<StationLookupConfiguration>, t: Throwable) {
                logService.logWarning(TAG, "station lookup configuration failed: $t")
            }
        })
    }

    fun stop() {
        started = false
        // Forgetting the last result means the first beacon after a restart triggers a request
        // instead of re-dating an old list.
        lastFound = null
        beaconMonitor.unregister(scanListener)
    }

    override fun onAdditionalCommunities(communityIds: List<CommunityId>) {
        additionalCommunity = AdditionalCommunityFlag(communityIds.isNotEmpty())
    }

    private fun lookup(beacon: Beacon) {
        val known = lastFound
        // For the same beacon (by isSameAs), the stored stations get the current time and are
        // published again without a request.
        if (known != null && known.beacon.isSameAs(beacon)) {
            publish(known.withDate(wallClock.now()))
            return
        }
        // The flag is swapped from false to true atomically, so a second caller sees true and
        // returns; this allows one request at a time.
        if (!requesting.compareAndSet(false, true)) return
        stationApi.findStations(beacon.uuid, beacon.major, beacon.minor, additionalCommunity, object : Callback<List<Station>> {
            override fun onResponse(call: Call<List<Station>>, response: Response<List<Station>>) {
                // Cleared first in both callbacks, so later scans can start a request whatever the
                // outcome.
                requesting.set(false)
                val stations = response.body()
                if (response.isSuccessful && stations != null) {
                    // A failed or bodiless response leaves lastFound untouched, so the previous
                    // beacon is still the one compared.
                    if (started) publish(TimedStationsWithBeacon(wallClock.now(), stations, beacon))
                } else {
                    logService.logWarning(TAG, "beacon stations lookup failed: HTTP ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<Station>>, t: Throwable) {
                requesting.set(false)
                logService.logWarning(TAG, "beacon stations lookup failed: $t")
            }
        })
    }

    private fun publish(found: TimedStationsWithBeacon) {
        // Stored before the listeners are notified, so a scan handled during notification already
        // sees the new beacon.
        lastFound = found
        listeners.forEach { it.onBeaconStationsUpdated(found) }
    }

    companion object {
        private const val TAG = "BeaconStationProvider"
    }
}
