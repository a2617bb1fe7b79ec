package ch.bls.vbe.features.zalririx.push

import android.Manifest
import app.journey.state.JourneyState
import app.sdk.SdkFactory
import app.selrenix.DrateRioStateHolder
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneRunner
import ch.bls.vbe.run.Stubs
import com.zalririx.sdk.api.domains.Instant as SdkInstant
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tracker.JourneyTrackingImpl
import java.security.Security

/**
 * Push messages (job 11) and the tracking notification (job 10) in the app as the start command runs it: signed in
 * to the tracking SDK and checked in at Bern (other jobs, through the app's own classes), the device at Bern.
 */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class])
class PushNotificationTest {

    companion object {
        private lateinit var stubs: Stubs

        @BeforeClass
        @JvmStatic
        fun startStubs() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            stubs = Stubs.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStubs() {
            stubs.stop()
            Security.removeProvider("AndroidKeyStore")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as VBEApplication
    private val zalririx get() = stubs.zalririx!!
    private val driver = AppDriver(out = {})

    private fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            driver.settle(maxMillis = 200, quietMillis = 0)
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    /** Signs in through the app's SmsAuthenticator2 (OTP by SMS), as the check-in onboarding does. */
    private fun signIn(phone: String) {
        val sdk = SdkFactory.getInstance()!!
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val field = { name: String -> component.javaClass.getDeclaredField(name).apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() } }
        val authenticator = field("smsAuthenticator") as app.auth.sms.SmsAuthenticator2
        val svc = field("zalririxService") as ch.bls.vbe.data.remote.checkin.ZalririxService
        svc.createUser(ch.bls.vbe.data.model.checkin.CreateUserRequestDto(phone, "en"))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        var template: String? = null
        authenticator.requestSmsOtp2(phone).subscribe({ template = it }, { throw AssertionError(it) })
        until("OTP") { template != null }
        authenticator.verifySmsOtp(zalririx.lastOtpFor(phone), template!!).subscribe({}, { throw AssertionError(it) })
        // The app's session (which the push token update reads) is set after the SDK's state changes
        until("authorized", info = { sdk.currentAuthState }) { sdk.currentAuthState is AuthState.Authorized && authenticator.isAuthenticated }
        // The onboarding's GTC acceptance and user-details sync: name and date of birth at the backend (the check-in
        // ticket shows them)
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

    /** The device at Bern, the check-in at Bern as the check-in slide does it (smart stop on or off); the tracker. */
    private fun checkInAtBern(smartStop: Boolean): String {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val journey = SdkFactory.getInstance()!!.journeyTracking() as JourneyTrackingImpl
        val state = { journey.getTrackerStateMachine().getState() }
        until("stations", info = { state() }) {
            driver.step("position 46.94901,7.43911")
            state() == JourneyState.Ready
        }
        val tracker = JourneyTrackingImpl::class.java.getDeclaredField("journeyTracker").apply { isAccessible = true }
            .get(journey) as journey.JourneyTrackerImpl
        val bern = (tracker.getStations() as app.station.TimedStations).stations.first { it.name() == "Bern" }
        journey.checkIn(CheckInParams(CommunityId.create("libero"), bern, TicketSettings.create(ClassLevel.SECOND), smartStop, null))
        until("tracking", 30, info = { state() }) { state() is JourneyState.Tracking }
        return (state() as JourneyState.Tracking).tracker.getTrackerId()!!.value()
    }

    // Job 11: a new push token is registered at the SDK's backend; a smart-stop ("out") push plans the smart stop.
    @Test
    fun newTokenIsRegisteredAndSmartStopPushPlansTheStop() {
        val phone = "+41791117011"
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        signIn(phone)
        driver.step("push-token fcm-token-11")
        until("token at the backend") { zalririx.pushTokenOf(phone) == "fcm-token-11" }

        val trackerId = checkInAtBern(smartStop = true)
        val data = zalririx.drateRioPushData(trackerId).apply {
            put("status", "out")
            put("updatedAt", System.currentTimeMillis().toString())
        }
        driver.step("push " + data.entries.joinToString(",") { "${it.key}=${it.value}" })
        until("smart stop planned", info = { app.zalririxDrateRioManager.getCurrentState() }) {
            app.zalririxDrateRioManager.getCurrentState() is DrateRioStateHolder.Scheduled
        }
        val deadline = (app.zalririxDrateRioManager.getCurrentState() as DrateRioStateHolder.Scheduled).deadlineMillis
        assertTrue(deadline > System.currentTimeMillis())
    }

    // Job 10: while tracking, the ongoing notification's "Show ticket" opens the check-in ticket; the notification
    // opens the app on the check-in tab.
    @Test
    fun trackingNotificationShowsTheTicketAndOpensTheCheckInTab() {
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        signIn("+41791117010")
        checkInAtBern(smartStop = false)
        val show = app.getString(ch.bls.vbe.R.string.notification_tracking_action_showTicket)
        until("the tracking notification", info = { driver.describe() }) { driver.describe().contains("\"$show\"") }
        val text = driver.describe().lines().first { it.trimStart().startsWith("notification: ") && it.contains(show) }
            .substringAfter("notification: \"").substringBefore('"')
        driver.step("notification $text/$show")
        assertEquals(driver.describe(), CheckInTicketActivity::class.java, driver.activity!!.javaClass)
        // The notification itself opens the main screen anew on the check-in tab, with the journey running
        driver.step("notification $text")
        until("the check-in tab", info = { driver.describe() }) {
            driver.activity is MainActivity && driver.fragments().any { it is ch.bls.vbe.features.zalririx.checkin.CheckInFragment }
        }
    }
}
