package ch.bls.vbe.features.zalririx.checkin

import android.widget.TextView
import app.auth.SharedPrefsTokenStorage
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.reason.StateReasonOverlayFragment
import auth.signInBySms
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.ShadowLocationServices
import ch.bls.vbe.run.AppUnderTest
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.internal.domains.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The check-in screen of the running app (real Dagger graph) against the backend replacements: check in and out by the
 * slide control at a station of the nearby list, the reasons of a tracker that is not ready, and the check-in
 * information. The SDK is one per process: each test signs in or out as it needs; the check-in test runs last (its
 * journey is still checking out on the device when it ends, and an active tracker blocks signing out).
 */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowLocationServices::class]
)
class CheckInTest : AppUnderTest() {

    // At Bern the user picks Bern Wankdorf from the nearby list and first class, slides to check in
    // (the tracker runs at the replacement), slides back to check out, and finds the journey in the history.
    @Test
    fun slideChecksInAtAStationPickedNearbyAndOutAgain() {
        val device = device()
        val atBern = device.atBern
        fun runDueWork() = device.runDueWork()
        signIn("+41791114041")
        val screen = openCheckInTab()
        val station = { (screen() as? CheckInFragment)?.view?.findViewById<TextView>(R.id.start_station_text)?.text?.toString() }
        // Signed in to the SDK, the tab's gate leads on to the check-in screen; the nearest station is the start.
        until("nearest station", 30, info = { "${screen()} ${station()}" }) { atBern(); station() == "Bern" }
        screen().requireView().findViewById<android.view.View>(R.id.start_station_text).performClick()
        until("nearby list", info = { screen().view?.let(::texts) }) {
            (screen() as? ch.bls.vbe.features.zalririx.nearbystations.NearbyStationListFragment)?.view?.let(::texts)
                ?.contains("Bern Wankdorf") == true
        }
        val list = screen().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.stations_rv)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Bern Wankdorf" in texts(it) }.performClick()
        until("picked station", info = { "${screen()} ${station()}" }) { station() == "Bern Wankdorf" }
        val view = screen().requireView()
        view.findViewById<TextView>(R.id.first_class_item).performClick()
        val slider = view.findViewById<CheckInSliderView>(R.id.slider_view)
        val track = slider.findViewById<android.view.View>(R.id.container).width -
            slider.findViewById<android.view.View>(R.id.drag_container).width
        slide(slider, track.toFloat())
        val manager = app.zalririxJourneyTrackingManager
        until("tracking", 30, info = { manager.observeTrackingStates().blockingFirst() }) { atBern(); manager.getCurrentTracker() != null }
        val tracker = manager.getCurrentTracker()!!
        assertEquals("Bern Wankdorf", tracker.getCheckInStationName())
        assertTrue(zalririx.drateRioPushData(tracker.getTrackerId()!!.value()) != null)
        assertEquals(ClassLevel.FIRST, manager.getCurrentUser()!!.classLevel)
        // Sliding back checks out; the journey is then listed in the history.
        slide(slider, -track.toFloat())
        until("checked out", 30, info = { manager.observeTrackingStates().blockingFirst() }) { atBern(); runDueWork(); manager.getCurrentTracker() == null }
        val trackerId = tracker.getTrackerId()!!.value()
        until("closed at the replacement", 30, info = { zalririx.drateRioPushData(trackerId) }) {
            runDueWork()
            zalririx.drateRioPushData(trackerId)!!["status"] == "out"
        }
        screen().requireView().findViewById<android.view.View>(R.id.show_journeys_btn).performClick()
        until("journey listed", 30, info = { screen().view?.let(::texts) }) {
            (screen() as? ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment)?.view?.let(::texts)
                ?.contains("Bern Wankdorf") == true
        }
    }

    // A tracker the user left open on another device keeps check-in from being ready: the check-in screen
    // shows why, and "close tracker" closes it at the backend.
    @Test
    fun notReadyWhileTrackingElsewhereAndClosingTheTracker() {
        val device = device()
        val phone = "+41791114044"
        // The user's other device checked in at Bern and is still tracking.
        val prefs = app.getSharedPreferences("checkin-other-device", 0)
        val logSink = object : app.logging.LogSink { override fun log(log: Log) {} }
        val tokens = SharedPrefsTokenStorage(object : tracker.PreferencesProvider {
            override fun getPreferences(): android.content.SharedPreferences = prefs
        })
        zalririx.signInBySms(logSink, tokens, phone)
        val client = okhttp3.OkHttpClient.Builder()
            .addInterceptor(TokenAuthInterceptor(logSink, tokens, AuthConfig())).build()
        val request = okhttp3.Request.Builder().url(zalririx.baseUrl() + "v4/users/me/trackers")
            .post(okhttp3.RequestBody.create(null, """{"checkInStationId":"8507000","trackingToken":"token-other"}""")).build()
        val elsewhere = client.newCall(request).execute().use {
            com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject.get("id").asString
        }
        signIn(phone, register = false)
        val screen = openCheckInTab()
        val overlay = {
            (screen() as? CheckInFragment)?.childFragmentManager?.findFragmentByTag(StateReasonOverlayFragment.TAG)?.view
        }
        until("reason", 30, info = { "${screen()} ${app.zalririxJourneyTrackingManager.observeTrackingStates().blockingFirst()}" }) {
            device.atBern()
            overlay()?.let(::texts)?.contains(app.getString(R.string.zalririx_notReady_tracking_elsewhere_title)) == true
        }
        overlay()!!.findViewById<android.view.View>(R.id.action_button).performClick()
        until("closed", 30, info = { "${zalririx.drateRioPushData(elsewhere)} ${app.zalririxJourneyTrackingManager.observeTrackingStates().blockingFirst()}" }) {
            device.atBern()
            zalririx.drateRioPushData(elsewhere)!!["status"] == "out" && overlay() == null
        }
    }

    // A user not signed in to check-in opens the information screen from the tab's gate.
    @Test
    fun gateOpensTheCheckInInformation() {
        signOut()
        val screen = openCheckInTab()
        until("gate", info = { screen() }) {
            screen() is ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment
        }
        screen().requireView().findViewById<android.view.View>(R.id.information_overlay_close_tv).performClick()
        until("information", info = { screen() }) { screen() is CheckInInfoFragment }
        val view = screen().requireView()
        assertEquals(app.getString(R.string.zalririx_checkin_info_title),
            view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        assertEquals(app.getString(R.string.zalririx_checkin_info_text_first), view.findViewById<TextView>(R.id.message1).text.toString())
    }

    private fun clickListening(view: android.view.View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is android.view.ViewGroup && (0 until view.childCount).any { clickListening(view.getChildAt(it)) }
}
