/*
 * Drives a StationProviderImpl, built from a position station provider and a beacon station
 * provider, against a locally started backend, and checks what reaches a StationListener. The
 * station HTTP adapter runs over a client signed in by SMS. Proxies replace the position monitor,
 * the beacon monitor and the life-cycle listener: they record the listeners and beacon UUIDs the
 * providers hand them, and position() and scan() then call those recorded listeners directly.
 * Updates and errors collect in blocking queues, so each step can poll with a timeout for the next
 * asynchronous result. The mutable now field feeds both the device clock and each event's reading,
 * so a test can age earlier results by moving it forward.
 */
package app.station

import adapters.https.StationHttpAdapter
import adapters.https.UserCreationApiClient
import app.auth.gsonConverterFactory
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.logging.LogSink
import app.sdk.PositionProviderError
import auth.emptyTokenStorage
import auth.retrofit
import auth.signInBySms
import beacon.Beacon
import beacon.BeaconMonitor
import beacon.BeaconScanListener
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import position.PositionListener
import positioning.PositionMonitor
import retrofit2.Retrofit
import stubs.zalririx.ZalririxBackend
import timesync.ClockReading
import timesync.DeviceClock
import timesync.TimeSource
import tracking.power.LifeCycleListener
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Nearby stations by position and stations by beacon through the SDK's StationProvider (wired as
 * SdkModule.stationProvider does) against the backend stand-in. The device's position and beacon
 * monitors are stand-ins that hand over what a fix or a scan would deliver.
 */
@RunWith(RobolectricTestRunner::class)
class StationJobsTest {

    /**
     * Started in setUp on a port the system picks (0) and stopped in tearDown; the second test
     * also stops it early so that lookups fail.
     */
    private lateinit var backend: ZalririxBackend
    /**
     * Both station providers report to it once setUp registers it with them, and it reports on to
     * the test's listener.
     */
    private lateinit var provider: StationProviderImpl
    /**
     * Grows on the position monitor's register and shrinks on unregister; position() calls each
     * listener that is present at that moment.
     */
    private val positionListeners = mutableListOf<PositionListener>()
    /**
     * Kept the same way as positionListeners, but for the beacon monitor; scan() calls these
     * listeners.
     */
    private val scanListeners = mutableListOf<BeaconScanListener>()
    /**
     * Each startMonitoring call adds its UUID list here, so the first test can see which beacons
     * the providers asked to scan for.
     */
    private val monitoredUuids = LinkedBlockingQueue<List<UUID>>()
    /**
     * Every onStationsUpdated call lands here in order. The tests poll with a 10-second timeout
     * because lookups finish on other threads.
     */
    private val updates = LinkedBlockingQueue<TimedStations>()
    /**
     * Every onPositionProviderError call lands here; the second test expects one once the backend
     * is down.
     */
    private val errors = LinkedBlockingQueue<PositionProviderError>()
    /**
     * Read by the clock and stamped on every position and scan, so moving it forward ages earlier
     * results without any waiting.
     */
    private var now = Instant.now()
    /**
     * Reads the field on each call rather than capturing it, so later changes to now reach the
     * providers.
     */
    private val clock = object : DeviceClock {
        override fun now(): Instant = this@StationJobsTest.now
    }
    /**
     * Drops every log entry.
     */
    private val logSink = object : LogSink {
        override fun log(log: Log) {}
    }
    /**
     * Registered with the provider at the start of each test.
     */
    private val listener = object : StationListener {
        override fun onStationsUpdated(timedStations: TimedStations) {
            updates.add(timedStations)
        }

        override fun onPositionProviderError(error: PositionProviderError) {
            errors.add(error)
        }
    }

    /** A stand-in for [T] that runs [calls] on each call by method name (Unit for the rest). */
    private inline fun <reified T> standIn(crossinline calls: (String, Array<Any?>) -> Unit): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> calls(method.name, args ?: arrayOf()).let { null }
            }
        } as T

    /**
     * Signs in first so the token storage holds a token, then builds everything else around it,
     * and registers the provider with both station providers last.
     */
    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        val tokenStorage = emptyTokenStorage()
        // Stores the token that the TokenAuthInterceptor below adds to each station request.
        backend.signInBySms(logSink, tokenStorage, "+41791113333")
        val stationApi = StationHttpAdapter(backend.retrofit(OkHttpClient.Builder()
            .addInterceptor(TokenAuthInterceptor(logSink, tokenStorage, AuthConfig())).build()))

        // Only register and unregister are tracked; any other call does nothing.
        val positionMonitor = standIn<PositionMonitor> { name, args ->
            if (name == "register") positionListeners += args[0] as PositionListener
            if (name == "unregister") positionListeners -= args[0] as PositionListener
        }
        // Records the UUIDs to monitor and the scan listeners; any other call does nothing.
        val beaconMonitor = standIn<BeaconMonitor> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "startMonitoring") monitoredUuids += args[0] as List<UUID>
            if (name == "register") scanListeners += args[0] as BeaconScanListener
            if (name == "unregister") scanListeners -= args[0] as BeaconScanListener
        }
        // Ignores every call.
        val lifeCycle = standIn<LifeCycleListener> { _, _ -> }
        val positionStations = PositionStationProvider(positionMonitor, stationApi, lifeCycle, clock, logSink)
        val beaconStations = BeaconStationProvider(beaconMonitor, stationApi, lifeCycle, clock, logSink)
        provider = StationProviderImpl(positionStations, beaconStations, clock, logSink)
        positionStations.registerListener(provider)
        beaconStations.registerListener(provider)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Iterates over a copy, so a listener that unregisters during onPosition does not disturb the
     * loop. Longitude comes before latitude.
     */
    private fun position(longitude: Double, latitude: Double) = positionListeners.toList().forEach {
        it.onPosition(PositionEvent(GeoJsonPoint.create(longitude, latitude), LocationProvider.UNKNOWN, 12f,
            ClockReading(TimeSource.DEVICE_TIME, now), null, null))
    }

    /**
     * Sends one BEACON_UUID beacon with the given major and minor, stamped with now, to a copy of
     * the scan listeners.
     */
    private fun scan(major: Int, minor: Int) = scanListeners.toList().forEach {
        it.onEvent(BeaconScanEvent(TrackingEventSource.APP, ClockReading(TimeSource.DEVICE_TIME, now),
            listOf(Beacon(BEACON_UUID, major, minor, -60, "near", 1.5))))
    }

    @Test
    fun nearbyStationsByPositionAndStationByBeacon() {
        // Registering the listener is what starts the providers here; the next line waits for the
        // resulting beacon UUID request.
        provider.registerListener(listener)
        // Starting asks the server which beacons to scan for.
        assertEquals(UUID.fromString(BEACON_UUID), monitoredUuids.poll(10, TimeUnit.SECONDS)!!.single())

        // These coordinates are expected to give Bern as the nearest station.
        position(7.43911, 46.94901)
        val nearby = updates.poll(10, TimeUnit.SECONDS)!!
        assertEquals("Bern", nearby.stations.first().name())
        val bern = nearby.stations.first()
        // A station found by position reports a Position check-in source that holds that position.
        // Coordinate 0 is the longitude passed above.
        val fromPosition = provider.getCheckInSource(bern) as CheckInStationSource.Position
        assertEquals(7.43911, fromPosition.position.coordinates()[0], 1e-9)

        // Major 2, minor 1 is expected to map to the Bern Wankdorf station.
        scan(2, 1)
        val withBeacon = updates.poll(10, TimeUnit.SECONDS)!!
        // The beacon's station comes first, then the ones near the position.
        assertEquals("Bern Wankdorf", withBeacon.stations.first().name())
        assertTrue(withBeacon.stations.contains(bern))
        val wankdorf = withBeacon.stations.first()
        // A station found by beacon reports a Beacon check-in source that carries the scanned
        // beacon.
        assertEquals(2, (provider.getCheckInSource(wankdorf) as CheckInStationSource.Beacon).beacon.major)
    }

    @Test
    fun staleStationsDropOutTheSameBeaconRenewsAndFailedLookupsReachTheListeners() {
        provider.registerListener(listener)
        // Sets up the same two results as the first test before time is moved on.
        position(7.43911, 46.94901)
        assertEquals("Bern", updates.poll(10, TimeUnit.SECONDS)!!.stations.first().name())
        scan(2, 1)
        assertEquals("Bern Wankdorf", updates.poll(10, TimeUnit.SECONDS)!!.stations.first().name())

        // A minute later the same beacon renews its station without a request; the position's
        // stations are too old by then.
        now = Instant.ofEpochMilli(now.toEpochMilli() + 61_000)
        scan(2, 1)
        // Only the beacon's station is left, because the 61-second step outdates the position
        // result but not the renewed beacon.
        assertEquals(listOf("Bern Wankdorf"), updates.poll(10, TimeUnit.SECONDS)!!.stations.map { it.name() })

        // With the server gone, the next position lookup fails. The failure should reach
        // onPositionProviderError with a cause set.
        backend.stop()
        position(7.43911, 46.94901)
        assertNotNull(errors.poll(10, TimeUnit.SECONDS)!!.cause)
    }

    companion object {
        /**
         * The UUID the backend hands out for monitoring, which every scanned beacon also carries.
         */
        private const val BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0"
    }
}
