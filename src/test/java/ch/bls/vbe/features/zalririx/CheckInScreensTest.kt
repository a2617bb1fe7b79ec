package ch.bls.vbe.features.zalririx

import android.Manifest
import android.widget.TextView
import app.di2.ZalririxSdkComponentHolder
import app.journey.state.JourneyState
import app.reason.StateReasonOverlayFragment
import app.sdk.SdkFactory
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.checkin.CheckInFragment
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketFragment
import ch.bls.vbe.run.AppUnderTest
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.pass.CalsaRa
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.events.PositionEvent
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import position.ManualPositions
import timesync.ClockReading
import timesync.TimeSource
import tracker.JourneyTrackingImpl
import com.zalririx.sdk.api.domains.Instant as SdkInstant

/**
 * The check-in screens of the running app (real Dagger graph) against the backend replacements.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class CheckInScreensTest : AppUnderTest() {

    /** The app binds its tracking service whenever its trackers need it (at its start, too). */
    @Before
    fun trackingService() = bindTrackingService()

    /**
     * The SDK and its component are process-wide and hold the application they were made with; each test
     * runs in a new application (whose tracking service it binds), so they are made again for the next test.
     */
    @After
    fun forgetSdk() {
        Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Signs in and checks in at Bern through the app's SDK (position at Bern, tracking service bound), with the
     * CalsaRa card of this CKM number among the user's passes as the app's pass sync gives it.
     */
    private fun checkInAtBern(phone: String, ckm: String? = null) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // WorkManager is process-wide: an earlier test class's instance would serve another application. Its work runs
        // on the test's thread when due, as the app's component was made there
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app,
            androidx.work.Configuration.Builder().setExecutor(androidx.work.testing.SynchronousExecutor()).build())
        val sdk = signIn(phone)
        if (ckm != null) result<Any, com.zalririx.sdk.api.services.User.CreatePassDispatcher> {
            ZalririxSdkComponentHolder.getOrCreateComponent(app).user().createPass(CalsaRa.create(CkmNumber.create(ckm)), it)
        }
        val journey = sdk.journeyTracking() as JourneyTrackingImpl
        val positions = ManualPositions(object : app.logging.LogSink { override fun log(log: Log) {} }, app,
            app.getSharedPreferences("check-in-positions", 0))
        ZalririxSdkComponentHolder.getOrCreateComponent(app).positionMonitor().setFakePositionProvider(positions)
        val state = { journey.getTrackerStateMachine().getState() }
        // The phone keeps giving a fix at Bern each second (a restart of the position monitor at the check-in waits for
        // the next)
        var fixedAt = 0L
        val fixAtBern = {
            if (System.currentTimeMillis() - fixedAt >= 1000) {
                fixedAt = System.currentTimeMillis()
                positions.send(PositionEvent(GeoJsonPoint.create(7.43911, 46.94901), LocationProvider.values()[0], 5f,
                    ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            }
        }
        until("stations") { fixAtBern(); state() == JourneyState.Ready }
        val tracker = JourneyTrackingImpl::class.java.getDeclaredField("journeyTracker").apply { isAccessible = true }
            .get(journey) as journey.JourneyTrackerImpl
        val bern = (tracker.getStations() as app.station.TimedStations).stations.first { it.name() == "Bern" }
        journey.checkIn(CheckInParams(CommunityId.create("libero"), bern, TicketSettings.create(ClassLevel.SECOND), false, null))
        until("tracking", 30, info = { state() }) {
            fixAtBern()
            state() is JourneyState.Tracking && app.zalririxJourneyTrackingManager.getCurrentTracker()?.getTrackerId() != null
        }
    }

    // The control ticket of a checked-in user shows the start station, the traveller, the half fare on Anna's CalsaRa
    // card and the QR code.
    @Test
    fun ticketActivityShowsTheCurrentCheckInTicket() {
        login.signInAs("anna@example.org")
        call("GET", "customer/account/v1/profile")
        checkInAtBern("+41791113045", backend.ckmNumberOf("anna"))
        val activity = Robolectric.buildActivity(CheckInTicketActivity::class.java).setup().get()
        var fragment: CheckInTicketFragment? = null
        until("ticket", info = { "${activity.supportFragmentManager.fragments} ${fragment?.childFragmentManager?.fragments} " +
            "${app.zalririxJourneyTrackingManager.observeTrackingStates().blockingFirst()} ${app.zalririxJourneyTrackingManager.getTravelAuthorisation()}" }) {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<androidx.navigation.fragment.NavHostFragment>()
                .first().childFragmentManager.fragments.firstOrNull() as? CheckInTicketFragment
            val shown = fragment?.view
            shown != null && shown.findViewById<TextView>(R.id.tv_departure_station).text.isNotEmpty() &&
                shown.findViewById<TextView>(R.id.tv_ticket_id).text.isNotEmpty() &&
                shown.findViewById<android.widget.ImageView>(R.id.iv_nova_qr_code).drawable != null
        }
        val view = fragment!!.requireView()
        assertEquals("Bern", view.findViewById<TextView>(R.id.tv_departure_station).text.toString())
        val ticketId = app.zalririxJourneyTrackingManager.getCurrentTracker()!!.getTrackerId()!!.value().substringAfter("tracker-").uppercase()
        assertEquals("Ticket-ID: $ticketId", view.findViewById<TextView>(R.id.tv_ticket_id).text.toString())
        assertEquals("ZT-" + ticketId.take(12), view.findViewById<TextView>(R.id.tv_fq_code).text.toString())
        assertEquals("Half fare", view.findViewById<TextView>(R.id.tv_fare).text.toString())
        assertTrue(view.findViewById<android.widget.ImageView>(R.id.iv_nova_qr_code).drawable != null)
    }

    // The user's other device takes over the tracker (it holds the tracker's tracking token now): this device's next
    // event batch is refused, and the check-in tab shows that the journey is tracked elsewhere.
    @Test
    fun checkInTabShowsTrackingElsewhereWhenAnotherDeviceTakesTheTracker() {
        checkInAtBern("+41791113046")
        assertTrue(zalririx.trackElsewhere(app.zalririxJourneyTrackingManager.getCurrentTracker()!!.getTrackerId()!!.value()))
        val screen = openCheckInTab()
        val overlay = {
            (screen() as? CheckInFragment)?.childFragmentManager?.findFragmentByTag(StateReasonOverlayFragment.TAG)?.view
        }
        until("tracking elsewhere", 30, info = { "${screen()} ${app.zalririxJourneyTrackingManager.observeTrackingStates().blockingFirst()}" }) {
            runDueWork()
            overlay()?.let(::texts)?.contains(app.getString(R.string.zalririx_notReady_tracking_elsewhere_title)) == true
        }
    }

    // A CalsaRa user with a valid GA who signs in on the check-in tab gets the "check-in disabled" overlay.
    @Test
    fun checkInTabShowsTheDisabledOverlayForAGaHolder() {
        login.signInAs("daniel@example.org") // holds a valid GA
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val controller = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup()
        val activity = controller.get()
        signInOnTheCheckInGate(activity)
        val screen = { activity.shownFragment() }
        // Signed in, the subscriptions are loaded (the GA among them); back on the tab the gate checks again.
        until("subscriptions", info = { screen() }) { hasValidGa() }
        controller.pause().resume()
        until("disabled overlay", info = { screen() }) { screen() is ch.bls.vbe.features.zalririx.overlay.disabled.DorroRoOverlayFragment }
        assertEquals(activity.getString(R.string.zalririx_disabled_title),
            screen().requireView().findViewById<TextView>(R.id.title).text.toString())
    }

    /** The app's own GA check (HasValidGa over the cached subscriptions). */
    private fun hasValidGa(): Boolean {
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val m = component.javaClass.getDeclaredMethod("hasValidGa").apply { isAccessible = true }
        return (m.invoke(component) as app.subscription.HasValidGa).isValid()
    }
}
