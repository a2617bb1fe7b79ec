/*
 * Exercises the idle, position and power monitors the way the tracker processor uses them. Each
 * monitor is added to a MonitorRegistryImpl, and listeners are registered and unregistered through
 * the registry. The tests then drive a monitor directly or through Robolectric shadows of the
 * application, location manager and power manager, and check what the listeners received. A
 * settable TestClock supplies server time, so dropping repeated idle reports is tested by adding
 * milliseconds. Position monitors get fixed parameters and journey-state lambdas that tests
 * replace with Starting or Idle.
 */
package tracker

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Handler
import android.os.PowerManager
import com.zalririx.sdk.internal.domains.events.PowerEvent
import power.PowerMonitorImpl
import tracking.power.PowerEventListener
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.core.navigation.MonitorRegistryImpl
import app.core.navigation.MonitorType
import app.logging.LogSink
import clock.ServerClock
import com.google.android.gms.common.api.ResolvableApiException
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import position.LocationRequestFactory
import position.PositionListener
import position.PositionMonitor
import position.PositionProviderListener
import timesync.ClockReading
import timesync.TimeSource
import tracking.power.DataEventElement
import tracking.power.IdleTrackingMonitor
import java.util.EnumSet

/**
 * The tracker's monitors as the tracker processor uses them: listeners go through the monitor
 * registry to the monitor of their kind; the position monitor runs on Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TrackingMonitorsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** A server clock that reads a settable time. */
    private class TestClock(var now: Long = 1_000_000L) : ServerClock {
        override fun requestServerTime() {}
        // clockAt ignores its argument and returns this same reading, so every time lookup sees
        // now.
        override fun currentClock() = ClockReading(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(now))
        override fun clockAt(elapsedRealtimeMs: Duration) = currentClock()
        override val offset: Duration = Duration.ofMillis(0)
        override fun hasDrifted(timeToCompare: Instant) = false
    }

    /**
     * Discards every log entry.
     */
    private val logs = LogSink { }

    /**
     * Named after the interface, so LogSink { } reads like a lambda conversion; it wraps the block
     * in an object whose log calls it.
     */
    private fun LogSink(block: (Log) -> Unit) = object : LogSink {
        override fun log(log: Log) = block(log)
    }

    @Test
    fun idleReasonsReachRegisteredListenersThroughTheRegistry_repeatsWithinASecondAreDropped() {
        val clock = TestClock()
        val idleMonitor = IdleTrackingMonitor(clock, logs)
        // addMonitor returns the registry; the cast gives access to getMonitor.
        val registry = MonitorRegistryImpl().addMonitor(idleMonitor) as MonitorRegistryImpl
        val received = mutableListOf<DataEvent>()
        val listener = object : DataEventElement() {
            override fun onTrackingIdle(dataEvent: DataEvent) {
                received += dataEvent
            }
        }

        assertSame(idleMonitor, registry.getMonitor(MonitorType.TRACKING_IDLE, IdleTrackingMonitor::class.java))
        registry.register(listener, null)
        val reasons = EnumSet.of(TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE)
        // First report at 1_000_000 ms is delivered; the same reasons at 1_000_400 are dropped as
        // a repeat within a second.
        idleMonitor.onIdleReasons(reasons)
        clock.now += 400
        idleMonitor.onIdleReasons(reasons)
        assertEquals(1, received.size)
        assertEquals("trackingIdleReason", received[0].subtype)
        // The event data lists the reasons by enum name under "reason".
        assertEquals("""{"reason":["LOCATION_SERVICE_NOT_AVAILABLE"]}""", received[0].data.toString())

        // At 1_001_900, 1 900 ms after the first report, the same reasons are delivered again.
        clock.now += 1500
        idleMonitor.onIdleReasons(reasons)
        assertEquals(2, received.size)

        registry.unregister(listener)
        clock.now += 5000
        // After unregistering, even a different reason does not reach the listener.
        idleMonitor.onIdleReasons(EnumSet.of(TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY))
        assertEquals(2, received.size)
    }

    /**
     * Station lookup at quick start is the only parameter that varies; the base URL points at the
     * loopback address.
     */
    private fun positionMonitor(quickStartLookup: Boolean) = PositionMonitor(
        app, TestClock(), logs, Handler(Looper.getMainLooper()), LocationRequestFactory(),
        ZalririxSdkParameters(AppDomain.of("ch.example"), AppName.of("test"), "http://127.0.0.1/",
            quickStartStationLookup = quickStartLookup)
    ).apply {
        // Both are function properties, so a test can later swap the journey state the monitor
        // sees.
        backgroundHighAccuracyStrategyName = { BackgroundHighAccuracyStrategyName.DISABLED }
        currentJourneyState = { TrackerState2.Idle }
    }

    /**
     * Only the provider varies; point, time and the other readings are fixed.
     */
    private fun position(provider: LocationProvider) = PositionEvent(
        GeoJsonPoint.create(7.44, 46.95), provider, 20f,
        ClockReading(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(1_000_000L)), 540.0, 3f
    )

    /**
     * Records every status in the order it arrives; resolvable API exceptions are ignored.
     */
    private class Statuses : PositionProviderListener {
        val seen = mutableListOf<PositionProviderStatus>()
        override fun statusChanged(status: PositionProviderStatus) { seen += status }
        override fun onResolvableApiException(exception: ResolvableApiException) {}
    }

    @Test
    fun positionMonitor_withoutLocationPermission_reportsNoPermission() {
        // With both location permissions denied, registering a listener reports NO_PERMISSION and
        // nothing else.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val monitor = positionMonitor(quickStartLookup = true)
        val statuses = Statuses().also { monitor.statusListener(it) }

        monitor.register(object : PositionListener() {})

        assertEquals(listOf(PositionProviderStatus.NO_PERMISSION), statuses.seen)
    }

    @Test
    fun positionMonitor_forwardsRealPositions_dropsMockedOnes() {
        val monitor = positionMonitor(quickStartLookup = false)
        val registry = MonitorRegistryImpl().addMonitor(monitor)
        val statuses = Statuses().also { monitor.statusListener(it) }
        val positions = mutableListOf<PositionEvent>()
        val listener = object : PositionListener() {
            override fun addPosition(event: PositionEvent) { positions += event }
        }
        registry.register(listener)

        // A position from the MOCK provider is not forwarded and switches the status to
        // RESOLUTION_REQUIRED.
        monitor.onPositionReceived(position(LocationProvider.MOCK))
        assertTrue(positions.isEmpty())
        assertEquals(PositionProviderStatus.RESOLUTION_REQUIRED, statuses.seen.last())

        // A provider of UNKNOWN counts as real here: it is forwarded and the status becomes
        // ENABLED.
        val real = position(LocationProvider.UNKNOWN)
        monitor.onPositionReceived(real)
        assertEquals(listOf(real), positions)
        assertEquals(PositionProviderStatus.ENABLED, statuses.seen.last())

        registry.unregister(listener)
        // Once the listener is unregistered, further real positions are no longer forwarded to it.
        monitor.onPositionReceived(position(LocationProvider.UNKNOWN))
        assertEquals(1, positions.size)
    }

    @Test
    fun positionMonitor_stationLookupCannotBeSwitchedWhileTracking() {
        val monitor = positionMonitor(quickStartLookup = false)
        monitor.currentJourneyState = { TrackerState2.Starting }
        // During Starting, lookup is enabled even though quick-start lookup is off, and switching
        // it off returns the prohibition error.
        assertTrue(monitor.isLookupEnabled())
        assertSame(StationLookupManagementError.StationLookupProhibitedDuringTracking, monitor.lookup(false))

        monitor.currentJourneyState = { TrackerState2.Idle }
        // Back in Idle, switching lookup on returns null, meaning success.
        assertNull(monitor.lookup(true))
        assertTrue(monitor.isLookupEnabled())
    }

    // Station lookup ran during a journey; after it the user enables it explicitly and then
    // disables it: no status listener of the location manager keeps reporting.
    @Test
    fun positionMonitor_lookupEnabledAfterAJourney_leavesNoStatusListenerBehindOnceDisabled() {
        // Permissions are granted so that registering actually starts location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val monitor = positionMonitor(quickStartLookup = false)
        monitor.currentJourneyState = { TrackerState2.Starting }
        val statuses = Statuses().also { monitor.statusListener(it) }
        monitor.register(object : PositionListener() {})
        monitor.currentJourneyState = { TrackerState2.Idle }
        assertNull(monitor.lookup(true))
        assertNull(monitor.lookup(false))
        // Idling runs all work posted to the main looper before the statuses are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val seen = statuses.seen.size

        val locationManager = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
        // A GNSS stop and start on the shadow location manager would add statuses if a status
        // listener were still registered; the failure message prints the recorded list.
        locationManager.simulateGnssStatusStopped()
        locationManager.simulateGnssStatusStarted()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(statuses.seen.toString(), seen, statuses.seen.size)
    }

    @Test
    fun powerMonitorReportsBatteryPlugAndPowerSaveThroughTheRegistry_untilUnregistered() {
        val monitor = PowerMonitorImpl(app, TestClock())
        val registry = MonitorRegistryImpl().addMonitor(monitor) as MonitorRegistryImpl
        val received = mutableListOf<PowerEvent>()
        val listener = object : PowerEventListener() {
            override fun onPowerEvent(event: PowerEvent) { received += event }
        }
        registry.register(listener)
        // A level of 42 on a scale of 100 gives 0.42, and AC plugged gives plugged true; idling
        // the looper delivers the broadcast.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        shadowOf(Looper.getMainLooper()).idle()
        val battery = received.last()
        assertEquals(0.42f, battery.batteryLevel, 0.001f)
        assertTrue(battery.plugged)
        assertTrue(!battery.savingMode)

        // Power save is turned on through the shadow and then announced by broadcast, which is
        // what the monitor reacts to.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        app.sendBroadcast(Intent("android.os.action.POWER_SAVE_MODE_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(received.last().savingMode)
        // The level still reads 0.42 although this broadcast carries no battery extras.
        assertEquals(0.42f, received.last().batteryLevel, 0.001f)

        registry.unregister(listener)
        val count = received.size
        app.sendBroadcast(Intent("android.os.action.POWER_SAVE_MODE_CHANGED"))
        shadowOf(Looper.getMainLooper()).idle()
        // After unregistering, a further power-save broadcast adds nothing to the list.
        assertEquals(count, received.size)
    }
}
