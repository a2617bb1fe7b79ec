/*
 * Runs tracker engine classes against a real SQLite database under Robolectric, with hand-written
 * fakes for everything around them. The first test wires a tracker processor to a local event
 * store through an event buffer. It drives start, one event, checkout and close while moving a
 * settable server clock forward, then reads back the stored event types and the states the
 * observer saw. The second test steps a journey state manager through ready, tracking, checkout,
 * closing and removal, recording every flush scheduler call and every state published to its
 * listeners. The third checks that a supported-client result lifts the expired-client reason.
 */
package tracker

import android.app.Application
import android.app.Notification
import android.os.Handler
import android.os.Looper
import api.TrackingParamsApi
import app.compatibility.CompatibilityChecker
import app.core.navigation.MonitorRegistryImpl
import app.journey.CompatibilityListenerImpl
import app.journey.context.JourneyContext
import app.journey.TrackerWarningsStore
import app.journey.state.JourneyState
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import app.logging.LogSink
import app.tracking.events.FlushingEventBroadcast
import app.tracking.events.FlushingScheduler
import app.tracking.storage.Database
import app.tracking.storage.LocalEventStore
import app.tracking.storage.TrackerStore
import app.tracking2.TrackerProcessorImpl
import clock.ServerClock
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackingEventType
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.domains.events.TicketOpenedEvent
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import community.OutOfCommunityManager
import heartbeat.HeartbeatMonitorImpl
import listeners.TrackerObserver
import monitoring.CheckoutWarningMonitor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sqlite.DatabaseDriver
import timesync.ClockReading
import timesync.TimeSource
import java.lang.reflect.Proxy
import java.util.EnumSet

/**
 * The tracking engine below JourneyTracking: the tracker processor writing a tracker's events to
 * the SQLite store through check-out and close, and the journey state machine with its flush
 * policy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TrackerEngineTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Each test instance opens a driver on this database file; close releases it after every test.
     */
    private val driver = DatabaseDriver(Database.getDriverConfig(), app, "ZalririxDB.db")
    private val database = Database.createDatabase(driver)
    private val logs = object : LogSink { override fun log(log: Log) {} }
    /**
     * Every reading, including clockAt for any elapsed time, returns now with zero offset and no
     * drift, so each timestamp the engine takes is whatever the test has set.
     */
    private val clock = object : ServerClock {
        var now = 5_000_000L
        override fun requestServerTime() {}
        override fun currentClock() = ClockReading(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(now))
        override fun clockAt(elapsedRealtimeMs: Duration) = currentClock()
        override val offset: Duration = Duration.ofMillis(0)
        override fun hasDrifted(timeToCompare: Instant) = false
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Checked in at 4_000_000 ms, before the clock's starting 5_000_000, and with no later
     * timestamp set, which makes its state TRACKING.
     */
    private val tracker1 = TrackerData(TrackerId.create("t1"), null, Instant.ofEpochMilli(4_000_000L), "8507000")

    @After
    fun close() = driver.close()

    @Test
    fun checkedInTrackerStoresItsEventsThroughCheckoutAndClose() {
        val events = LocalEventStore(database, logs)
        val stored = mutableListOf<TrackerData>()
        // Insert appends and returns the new list size as the row id; delete is ignored, so
        // getTrackers returns every inserted tracker as a snapshot set.
        val trackers = object : TrackerStore {
            override fun insertTracker(tracker: TrackerData): Long { stored += tracker; return stored.size.toLong() }
            override fun deleteTracker(tracker: TrackerData) {}
            override fun getTrackers() = stored.toSet()
        }
        val updates = mutableListOf<TrackerState>()
        // Only the state of each update is kept; warnings and errors are accepted and dropped.
        val observer = object : TrackerObserver {
            override fun onUpdate(source: com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX) { updates += source.state }
            override fun onWarning(trackerWarning: com.zalririx.sdk.internal.domains.TrackerWarning) {}
            override fun onError(data: TrackerData?, exception: app.sdk.TrackerException) {}
        }
        val warningsStarted = mutableListOf<Duration>()
        // Records the interval of each start; the test expects exactly one start, at tracker1's
        // checkout-warning interval.
        val checkoutWarnings = object : CheckoutWarningMonitor {
            override fun start(interval: Duration, listener: CheckoutWarningListener) { warningsStarted += interval }
            override fun stop() {}
        }
        // Buffer and processor refer to each other, so the buffer is built first and receives the
        // processor through setTracker before tracking starts.
        val buffer = TrackingEventBufferImpl(events, tracker1.id)
        val processor = TrackerProcessorImpl(
            clock, logs, MonitorRegistryImpl(), checkoutWarnings, HeartbeatMonitorImpl(app, clock, logs), trackers, buffer,
            tracker1, handler, LocationOutdatedManager(handler, logs, TrackerWarningsStore()), observer,
            FlushingEventBroadcast(app), OutOfCommunityManager(handler, logs, TrackerWarningsStore()),
            object : TrackingParamsApi {
                // Every parameter call throws AssertionError, so none of them is meant to be
                // reached on this path.
                override suspend fun lastModifiedExtent(communityId: com.zalririx.sdk.api.services.tracking.domain.CommunityId) = throw AssertionError()
                override suspend fun fetchExtent(communityId: com.zalririx.sdk.api.services.tracking.domain.CommunityId) = throw AssertionError()
                override suspend fun fetchTrackingParameters(communityId: com.zalririx.sdk.api.services.tracking.domain.CommunityId) = throw AssertionError()
            }, app,
        )
        buffer.setTracker(processor)

        processor.startTracking(TrackerHost.TrackerStartMode.CHECKED_IN)
        processor.addEvent(TicketOpenedEvent(clock.currentClock()))
        // Each step advances the clock by 60 000 ms, so checkout and close get timestamps later
        // than the ones before them.
        clock.now += 60_000
        processor.checkout(false, CheckoutReason.USER_ACTION)
        clock.now += 60_000
        processor.close(CheckoutReason.USER_ACTION)

        // Reads up to 100 events for tracker1 from the same database the buffer wrote to.
        val types = events.loadEvents(tracker1.id, 100).events.map { it.type }
        // The expected order has CHECKOUT twice between the ticket event and CLOSED.
        assertEquals(listOf(TrackingEventType.TICKET_OPENED, TrackingEventType.CHECKOUT, TrackingEventType.CHECKOUT, TrackingEventType.CLOSED), types)
        assertTrue(buffer.isCloseEventPending())
        assertEquals(listOf(tracker1.checkoutWarningInterval), warningsStarted)
        // After close the tracker is CLOSING, not CLOSED, and the close event is still pending in
        // the buffer.
        assertEquals(TrackerState.CLOSING, processor.trackerData.state)
        // distinct collapses repeated updates with the same state, so only the sequence of state
        // changes is compared.
        assertEquals(listOf(TrackerState.TRACKING, TrackerState.CHECKOUT, TrackerState.CLOSING), updates.distinct())
    }

    /** A tracker facade over a manager that records the calls the state machine makes. */
    private class Recorded : TrackersManager {
        /**
         * Only check-in parameters are kept; every other call is accepted and ignored.
         */
        val checkIns = mutableListOf<CheckInParamsWithPositions>()
        override fun addEvent(trackingEvent: TrackingEvent) {}
        override fun resumeTracking() {}
        override fun checkIn(checkInParamsWithPositions: CheckInParamsWithPositions) { checkIns += checkInParamsWithPositions }
        override fun checkout(trackerDataX: TrackerData?, isDrateRioForced: Boolean) {}
        override fun stopTracking(trackerData: TrackerData?) {}
        override fun registerObserver(trackerObserver: TrackerObserver) {}
        override fun setServiceNotification(notification: Notification) {}
    }

    @Test
    fun journeyStateMachineMovesThroughTheJourneyAndDrivesFlushing() {
        val flushes = mutableListOf<String>()
        val scheduler = object : FlushingScheduler {
            // Each call is logged as "start <id> <interval ms> <immediately>" or "stop <id>", so
            // the order of calls can be compared as one list.
            override fun startFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean) { flushes += "start $trackerId ${interval.toMillis()} $startImmediately" }
            override fun stopFlushing(trackerId: TrackerId) { flushes += "stop $trackerId" }
        }
        val manager = Recorded()
        val tracker = TrackerImpl(manager, clock, logs)
        val machine = JourneyStateManager(tracker, state.FlushPolicy(), handler, scheduler)
        val published = mutableListOf<String>()
        // Each published state is recorded by its toString; the test idles the main looper before
        // reading this list.
        machine.stateListeners += JourneyStateManager.StateListener { published += it.toString() }

        // not ready reasons add up; none left means ready
        machine.addNotReadyReason(NotReadyReason.CONNECTIVITY)
        // A fresh machine is not ready because stations are loading, and an added reason joins
        // that set instead of replacing it.
        assertEquals(EnumSet.of(NotReadyReason.LOADING_STATIONS, NotReadyReason.CONNECTIVITY), (machine.getState() as NotReadyState).getReasons())
        // setNotReadyReasons replaces the whole set; an empty set leaves the machine Ready.
        machine.setNotReadyReasons(EnumSet.noneOf(NotReadyReason::class.java))
        assertEquals(JourneyState.Ready, machine.getState())

        // the backend's tracker arrives: flushing starts at once, every sync interval
        tracker.onUpdate(tracker1)
        machine.setTracking(tracker)
        machine.setCheckingOut(tracker1.checkingOutReasons)
        machine.setClosing()
        assertTrue(machine.isTrackerActive(tracker1.id))
        machine.removeTracker(tracker1.id)
        // The interval is read back from the tracker, so the expected log does not depend on its
        // value.
        val every = tracker.getSyncInterval().toMillis()
        // Across tracking, checkout, closing and removal the scheduler sees three starts with an
        // immediate flush and then two stops; replace puts the id's string form where the literal
        // says t1.
        assertEquals(listOf("start t1 $every true", "start t1 $every true", "start t1 $every true", "stop t1", "stop t1").map { it.replace("t1", tracker1.id.toString()) }, flushes)

        shadowOf(Looper.getMainLooper()).idle()
        // Six published states, from the not-ready start back to Idle once the tracker has been
        // removed.
        assertEquals(listOf("Disabled", "Idle", "Active", "Stopping", "Stopped", "Idle"), published)
    }

    @Test
    fun supportedClientAgainLiftsTheExpiredClientReason() {
        val checker = object : CompatibilityChecker {
            // The answer starts as UNSUPPORTED and is switched to LATEST before the callback, so
            // the checker agrees with the result that is passed in.
            var answer = CompatibilityRest.UNSUPPORTED
            override fun check() {}
            override fun getCompatibility() = answer
            override fun addListener(listener: CompatibilityChecker.CompatibilityListener) {}
        }
        // The proxy answers every JourneyContext method with the checker, whatever accessor the
        // listener calls.
        val context = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(JourneyContext::class.java)) { _, _, _ -> checker } as JourneyContext
        val scheduler = object : FlushingScheduler {
            override fun startFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean) {}
            override fun stopFlushing(trackerId: TrackerId) {}
        }
        val machine = JourneyStateManager(TrackerImpl(Recorded(), clock, logs), state.FlushPolicy(), handler, scheduler)
        val listener = CompatibilityListenerImpl(context, machine, TrackerWarningsStore())
        // EXPIRED_CLIENT is the only reason, so once the listener lifts it no reason remains and
        // the state becomes Ready.
        machine.setNotReadyReasons(EnumSet.of(NotReadyReason.EXPIRED_CLIENT))
        checker.answer = CompatibilityRest.LATEST
        listener.onCompatibilityChecked(CompatibilityRest.LATEST)
        assertEquals(JourneyState.Ready, machine.getState())
    }
}
