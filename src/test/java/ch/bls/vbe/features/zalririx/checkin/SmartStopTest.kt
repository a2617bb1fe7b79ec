package ch.bls.vbe.features.zalririx.checkin

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.auth.SharedPrefsTokenStorage
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.di2.ZalririxSdkComponentHolder
import app.reason.StateReasonOverlayFragment
import auth.signInBySms
import app.journey.state.JourneyState
import app.sdk.SdkFactory
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.ShadowLocationServices
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.tracking.TrackingServiceImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import position.ManualPositions
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import timesync.ClockReading
import timesync.TimeSource
import tracker.JourneyTrackingImpl
import java.security.Security
import com.zalririx.sdk.api.domains.Instant as SdkInstant

/**
 * The smart-stop screen of the running app (real Dagger graph) against the backend replacements, reached by a
 * smart-stop push for the journey the check-in screen started (a class of its own: the SDK is one per process).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowLocationServices::class]
)
class SmartStopTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: stubs.calsara.LoginStandIn

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = stubs.calsara.LoginStandIn.start(0)
            System.setProperty("calsara.login.url", login.baseUrl())
            System.setProperty("vbe.backend.url", backend.baseUrl())
            System.setProperty("vbe.gateway.url", backend.gatewayUrl())
            System.setProperty("zalririx.api.url", zalririx.baseUrl())
            System.setProperty("zalririx.sts.url", zalririx.stsUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackends() {
            Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url", "calsara.login.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            // The test WorkManager of the check-in and check-out test goes; later tests get the process's own again.
            androidx.work.impl.WorkManagerImpl.setDelegate(null)
            backend.stop()
            zalririx.stop()
            login.stop()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as VBEApplication

    private fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    /** Signs the SDK's user out, if one is signed in. */
    private fun signOut() {
        val sdk = SdkFactory.getInstance()!!
        // A journey an earlier test ended may still be closing: its events are sent before the user can sign out.
        if (sdk.currentAuthState is AuthState.Authorized) {
            until("tracker closed", info = { (sdk.journeyTracking() as JourneyTrackingImpl).getTrackerStateMachine().getState() }) { runCatching { sdk.logout() }.isSuccess.also { if (!it) runDueWork() } }
        }
        until("signed out", info = { sdk.currentAuthState }) { sdk.currentAuthState !is AuthState.Authorized }
    }

    /** Signs in as the check-in onboarding does (the app's SmsAuthenticator2: OTP by SMS, token exchange). */
    private fun signIn(phone: String, register: Boolean = true): ZalririxSdk {
        val sdk = SdkFactory.getInstance()!!
        signOut()
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val authenticator = component.javaClass.getDeclaredField("smsAuthenticator").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as app.auth.sms.SmsAuthenticator2 }
        val svc = component.javaClass.getDeclaredField("zalririxService").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as ch.bls.vbe.data.remote.checkin.ZalririxService }
        // The user is registered first (the onboarding's phone step); then the sign-in of the check-in onboarding.
        if (register) {
            svc.createUser(ch.bls.vbe.data.model.checkin.CreateUserRequestDto(phone, "en")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        }
        var template: String? = null
        authenticator.requestSmsOtp2(phone).subscribe({ template = it }, { throw AssertionError(it) })
        until("OTP") { template != null }
        var verified = false
        authenticator.verifySmsOtp(zalririx.lastOtpFor(phone), template!!).subscribe({ verified = true }, { throw AssertionError(it) })
        until("authorized", info = { sdk.currentAuthState }) { verified && sdk.currentAuthState is AuthState.Authorized }
        // The onboarding's GTC acceptance and user-details sync: name and date of birth at the backend.
        val user = authenticator.session!!.user
        result<Any, com.zalririx.sdk.api.services.User.SetAcceptedGtcsDispatcher> {
            user.setAcceptedGtcs(com.zalririx.sdk.api.domains.user.AcceptedGtcs.create(SdkInstant.now(), "1", "gtc"), it)
        }
        result<Any, com.zalririx.sdk.api.services.User.SetAcceptedPpDispatcher> {
            user.setAcceptedPp(com.zalririx.sdk.api.domains.user.AcceptedPp.create(SdkInstant.now(), "1", "pp"), it)
        }
        val details = result<com.zalririx.sdk.api.domains.user.UserDetails, com.zalririx.sdk.api.services.User.GetUserDetailsDispatcher> {
            user.getUserDetails(it)
        }
        result<Any, com.zalririx.sdk.api.services.User.SetUserDetailsDispatcher> {
            user.setUserDetails(details.withUpdatedPersonalInfo("Anna", "Muster", "1990-03-07"), it)
        }
        return sdk
    }

    /** Calls an SDK API with a dispatcher of the given type and waits for its onResult. */
    private inline fun <R, reified D> result(crossinline call: (D) -> Unit): R {
        val results = java.util.concurrent.LinkedBlockingQueue<Any>()
        val dispatcher = java.lang.reflect.Proxy.newProxyInstance(D::class.java.classLoader, arrayOf(D::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> results.add(if (method.name == "onResult") args!![0] else method.name).let { null }
            }
        } as D
        call(dispatcher)
        var r: Any? = null
        until("SDK result") { r = results.poll(); r != null }
        @Suppress("UNCHECKED_CAST")
        return r as R
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device as check-in needs it: location granted at Bern, the tracking service, the job scheduler. */
    private class Device(val at: (Double, Double) -> Unit, val runDueWork: () -> Unit) {
        val atBern = { at(7.43911, 46.94901) }
    }

    private fun device(): Device {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.buildService(TrackingServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingServiceImpl::class.java), service.onBind(Intent())
        )
        ShadowLocationServices.setPosition(7.43911, 46.94901)
        // WorkManager's test driver stands for the device's job scheduler: it runs the flushing of the tracker's events.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().build())
        val positions = ManualPositions(object : app.logging.LogSink { override fun log(log: Log) {} }, app,
            app.getSharedPreferences("checkin-positions", 0))
        ZalririxSdkComponentHolder.getOrCreateComponent(app).positionMonitor().setFakePositionProvider(positions)
        return Device(
            at = { longitude, latitude ->
                positions.send(PositionEvent(GeoJsonPoint.create(longitude, latitude), LocationProvider.values()[0], 5f,
                    ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            },
            runDueWork = ::runDueWork)
    }

    /** Runs the tracker's flushing work that is due (the test WorkManager's driver stands for the job scheduler). */
    private fun runDueWork() {
        val driver = androidx.work.testing.WorkManagerTestInitHelper.getTestDriver(app) ?: return
        androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("ZalririxFlushing").get()
            .filter { it.state == androidx.work.WorkInfo.State.ENQUEUED }
            .forEach { runCatching { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) } }
    }

    /** Starts the app and opens the check-in tab; gives the tab's current screen. */
    private fun openCheckInTab(): () -> androidx.fragment.app.Fragment {
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val activity = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
            .selectedItemId = R.id.check_in_nav_graph
        return { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() }
    }

    /** Slides the knob of the check-in screen's slide control by dx pixels and lets go. */
    private fun slide(slider: CheckInSliderView, dx: Float) {
        val knob = slider.findViewById<android.view.View>(R.id.drag_container)
        fun event(action: Int, x: Float) = android.view.MotionEvent.obtain(0, 0, action, x, 10f, 0)
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, 10f))
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, 10f + dx))
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, 10f + dx))
    }

    // Job 43: a smart-stop push for the running tracker opens the smart-stop screen: "keep tracking" goes back to the
    // check-in screen with the journey running; at the next smart stop "finish journey" ends it.
    @Test
    fun smartStopPushOpensItsScreenToKeepTrackingOrFinish() {
        val device = device()
        signIn("+41791114043")
        // Smart stop on (the app's setting, stored under the class type store's second-class flag).
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        component.javaClass.getDeclaredField("classTypeStore").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as app.service.ClassTypeStore }.setSecondClass(true)
        val screen = openCheckInTab()
        val station = { (screen() as? CheckInFragment)?.view?.findViewById<TextView>(R.id.start_station_text)?.text?.toString() }
        until("nearest station", 30, info = { "${screen()} ${station()}" }) { device.atBern(); station() == "Bern" }
        val slider = screen().requireView().findViewById<CheckInSliderView>(R.id.slider_view)
        slide(slider, (slider.findViewById<android.view.View>(R.id.container).width -
            slider.findViewById<android.view.View>(R.id.drag_container).width).toFloat())
        val manager = app.zalririxJourneyTrackingManager
        until("tracking", 30, info = { manager.observeTrackingStates().blockingFirst() }) { device.atBern(); manager.getCurrentTracker() != null }
        val trackerId = manager.getCurrentTracker()!!.getTrackerId()!!.value()
        val push = Robolectric.buildService(ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceImpl::class.java).create().get()
        val smartStop = {
            val data = zalririx.drateRioPushData(trackerId)!!.apply {
                put("status", "out")
                put("updatedAt", System.currentTimeMillis().toString())
            }
            push.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("checkin@fcm.googleapis.com").setData(data).build())
        }
        smartStop()
        val drateRio = ch.bls.vbe.features.zalririx.draterio.DrateRioFragment::class.java
        until("smart-stop screen", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { drateRio.isInstance(screen()) }
        clickListening(screen().requireView().findViewById(R.id.keep_tracking))
        until("back on check-in", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { screen() is CheckInFragment }
        assertTrue(manager.getCurrentTracker() != null)
        // The next smart stop of the same journey.
        Thread.sleep(5)
        smartStop()
        until("smart-stop screen again", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { drateRio.isInstance(screen()) }
        assertEquals("in", zalririx.drateRioPushData(trackerId)!!["status"])
        screen().requireView().findViewById<android.view.View>(R.id.finish_journey).performClick()
        // The journey ends: the tracker is checked out at the backend.
        until("journey ended", 30, info = { "${manager.observeTrackingStates().blockingFirst()} ${zalririx.drateRioPushData(trackerId)}" }) {
            device.atBern(); device.runDueWork()
            zalririx.drateRioPushData(trackerId)!!["status"] == "out"
        }
    }

    private fun clickListening(view: android.view.View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is android.view.ViewGroup && (0 until view.childCount).any { clickListening(view.getChildAt(it)) }
}
