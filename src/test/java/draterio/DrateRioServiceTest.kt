/*
 * Drives DrateRioServiceImpl with hand-made collaborators: fixed tracker settings, a Ticker whose
 * clock, elapsed time and tick flow the test moves by hand, a Port that records its calls as
 * strings, and a server port that fails if it is ever asked to fetch. Each test builds the
 * service, which must register its state listener on the Port while it is constructed, and then
 * reports an Active tracker so that the service knows whether DrateRio is on. Pushed payloads
 * enter through handleNotification. Each outcome is checked in three places that must agree: the
 * recorded transitions, getDrateRioState, and the Ticker's timer together with the Port's calls.
 */
package draterio

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioAbortReason
import com.zalririx.sdk.api.services.draterio.DrateRioInOutStatus
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.draterio.DrateRioServiceListener
import com.zalririx.sdk.api.services.draterio.DrateRioState
import com.zalririx.sdk.api.services.draterio.DrateRioTransition
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisationsAndTravellers
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePort
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePortImpl.DrateRioStatusRest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracker.TrackerSettings
import tracker.TrackerState2

/**
 * The DrateRio (smart stop) state machine: tracker state, pushed "out"/"in" notifications, the
 * user's cancel and the ticker completing a plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DrateRioServiceTest {

    /**
     * The same id goes into the Active tracker's settings and into every payload.
     */
    private val trackerId = TrackerId.create("tracker-1")

    /**
     * Only the DrateRio switch varies between tests; every other value is a constant, a zero
     * duration or null.
     */
    private class Settings(private val id: TrackerId, private val drateRio: Boolean) : TrackerSettings {
        override fun addTicketClosedEvent() {}
        override fun addTicketOpenedEvent() {}
        override fun getTrackingIdleTimeout() = Duration.ofMillis(0)
        override fun isDrateRioEnabled() = drateRio
        override fun getSyncInterval() = Duration.ofMillis(0)
        override fun getDrateRioPollingInterval() = Duration.ofMillis(0) // never poll
        override fun getCheckInStationName(): String? = null
        override fun getCommunityId(): CommunityId? = null
        override fun getExternalData(): Map<String, String>? = null
        override fun getTrackerElapsedTime(): Duration? = null
        override fun getTrackerId(): TrackerId? = id
        override fun getTrackerStartTime(): Instant? = null
        override fun getTrackerState() = TrackerState.TRACKING
        override fun getTravelAuthorisationsAndTravellers(): List<TravelAuthorisationsAndTravellers>? = null
    }

    private class Ticker : DrateRioTicker {
        /**
         * Starts at 1_000_000 ms, so a 90_000 ms countdown plans for 1_090_000.
         */
        var now = 1_000_000L
        /**
         * Moved together with now in the tick test, so both clocks tell the same story.
         */
        var elapsed = 50_000L
        /**
         * Set by startTimer and cleared by stopTimer, so tests can see which instant the service
         * armed.
         */
        var timer: Instant? = null
        /**
         * Up to 8 ticks can be buffered, so emit need not wait for a slow collector.
         */
        val flow = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
        override fun now(): Instant = Instant.ofEpochMilli(now)
        override fun elapsedRealtime() = elapsed
        override fun getTicks(): SharedFlow<Unit> = flow
        /**
         * runBlocking turns the suspending emit into a plain call from the test thread.
         */
        override fun emitTick() { runBlocking { flow.emit(Unit) } }
        override fun startTimer(at: Instant) { timer = at }
        override fun stopTimer() { timer = null }
    }

    private class Port : TrackingPort {
        val calls = mutableListOf<String>()
        /**
         * Captured in registerListener; service() dereferences it with !!, so the service must
         * register during its constructor.
         */
        var stateListener: DrateRioStateListener? = null
        override fun clearTimer() { calls += "clearTimer" }
        override fun scheduleTimer(at: Instant) { calls += "scheduleTimer ${at.toEpochMilli()}" }
        override fun logEvent(message: String) {}
        override fun reportUpdate(payload: DrateRioNotificationPayload) {}
        override fun reportAbort(abortReason: DrateRioAbortReason) { calls += "reportAbort $abortReason" }
        override fun registerListener(listener: DrateRioStateListener) { stateListener = listener }
        override fun storeNotification(notification: DrateRioNotificationPayload) { calls += "store ${notification.status}" }
    }

    /**
     * Any fetch throws, so these tests pass only while the service never polls.
     */
    private val server = object : DrateRioServicePort {
        override suspend fun fetchDrateRioNotification(trackerId: String): DrateRioNotificationPayload =
            throw UnsupportedOperationException("no polling in these tests")
    }

    /**
     * updatedAt orders the pushes: a push older than the one already handled is dropped.
     */
    private fun payload(status: DrateRioInOutStatus, updatedAt: Long, countdownMillis: Long = 90_000) =
        DrateRioStatusRest(status, Instant.ofEpochMilli(updatedAt), Duration.ofMillis(countdownMillis), trackerId, "user-1")

    private fun service(drateRioEnabled: Boolean): Triple<DrateRioServiceImpl, Port, Ticker> {
        val port = Port()
        val ticker = Ticker()
        val service = DrateRioServiceImpl(server, port, ticker = ticker)
        // Pushed through the captured listener, so each test starts with a tracking tracker whose
        // DrateRio flag the test chose.
        port.stateListener!!.onStateChanged(TrackerState2.Active(Settings(trackerId, drateRioEnabled)))
        return Triple(service, port, ticker)
    }

    /**
     * Returns the live list that the listener appends to, so later assertions also see transitions
     * made after this call.
     */
    private fun DrateRioServiceImpl.transitions() = mutableListOf<DrateRioTransition>().also { list ->
        registerDrateRioServiceListener(object : DrateRioServiceListener {
            override fun handleTransition(transition: DrateRioTransition) { list += transition }
        })
    }

    @Test
    fun outSchedulesABeOut_olderPushIgnored_inAbortsIt() {
        val (service, port, ticker) = service(drateRioEnabled = true)
        val transitions = service.transitions()

        // An out push plans a stop from ticker.now rather than from updatedAt: 1_000_000 + 90_000
        // = 1_090_000.
        service.handleNotification(payload(DrateRioInOutStatus.out, updatedAt = 500_000))
        val planned = (transitions.single() as DrateRioTransition.Scheduled).targetState
        assertEquals(ticker.now + 90_000, planned.at.toEpochMilli())
        assertEquals(planned.at, (service.getDrateRioState() as DrateRioState.Planned).at)
        // The same instant reaches both the ticker's timer and the port's scheduleTimer.
        assertEquals(planned.at, ticker.timer)
        assertTrue(port.calls.contains("scheduleTimer ${ticker.now + 90_000}"))

        // At 400_000 this push is older than the 500_000 one, so it is ignored and only one
        // transition remains.
        service.handleNotification(payload(DrateRioInOutStatus.`in`, updatedAt = 400_000))
        assertEquals(1, transitions.size)

        // A newer in push aborts the plan as system-initiated, stops the timer and reports the
        // abort last.
        service.handleNotification(payload(DrateRioInOutStatus.`in`, updatedAt = 600_000))
        assertEquals(DrateRioAbortReason.systemInitiated, (transitions[1] as DrateRioTransition.Aborted).reason)
        assertEquals(DrateRioState.NotPlanned, service.getDrateRioState())
        assertEquals(null, ticker.timer)
        assertEquals("reportAbort systemInitiated", port.calls.last())
    }

    @Test
    fun userCancelAbortsThePlan_aDueTickPerformsIt() {
        val (service, port, ticker) = service(drateRioEnabled = true)
        val transitions = service.transitions()

        service.handleNotification(payload(DrateRioInOutStatus.out, updatedAt = 500_000))
        (service.getDrateRioState() as DrateRioState.Planned).abort()
        // Index 0 holds the Scheduled transition, so the user's abort is at index 1.
        assertEquals(DrateRioAbortReason.userInitiated, (transitions[1] as DrateRioTransition.Aborted).reason)

        // A fresh plan with a 30_000 ms countdown is due at 1_030_000.
        service.handleNotification(payload(DrateRioInOutStatus.out, updatedAt = 700_000, countdownMillis = 30_000))
        // Adding 31_000 ms puts now at 1_031_000, past the due instant, so the next tick performs
        // the plan and clears the port's timer.
        ticker.now += 31_000
        ticker.elapsed += 31_000
        ticker.emitTick()
        assertTrue(transitions.last() is DrateRioTransition.Performed)
        assertEquals(DrateRioState.NotPlanned, service.getDrateRioState())
        assertEquals("clearTimer", port.calls.last())
    }

    @Test
    fun trackerWithoutDrateRio_ignoresPushes() {
        val (service, port, _) = service(drateRioEnabled = false)
        val transitions = service.transitions()

        // With DrateRio off, the out push is still stored but plans nothing: no transition, no
        // timer call, and the state stays NotPlanned.
        service.handleNotification(payload(DrateRioInOutStatus.out, updatedAt = 500_000))

        assertTrue(transitions.isEmpty())
        assertEquals(DrateRioState.NotPlanned, service.getDrateRioState())
        assertEquals(listOf("store out"), port.calls)
    }
}
