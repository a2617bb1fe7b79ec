package ch.bls.vbe.features.zalririx.push

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.di2.ZalririxSdkComponentHolder
import app.journey.state.JourneyState
import app.sdk.SdkFactory
import app.selrenix.DrateRioStateHolder
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import com.google.firebase.messaging.RemoteMessage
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
 * Push notifications (job 11) in the running app: FirebaseMessagingServiceImpl, injected from the app's graph,
 * gets a new FCM token and a smart-stop data message (built here; Firebase is not set up in this build).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class PushNotificationTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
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
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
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
        until("authorized", info = { sdk.currentAuthState }) { sdk.currentAuthState is AuthState.Authorized }
    }

    /** Checks in at Bern with smart stop (DrateRio) on; returns the tracker's id. */
    private fun checkInWithSmartStop(): String {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.buildService(TrackingServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingServiceImpl::class.java), service.onBind(Intent())
        )
        val journey = SdkFactory.getInstance()!!.journeyTracking() as JourneyTrackingImpl
        val positions = ManualPositions(object : app.logging.LogSink { override fun log(log: Log) {} }, app,
            app.getSharedPreferences("push-positions", 0))
        ZalririxSdkComponentHolder.getOrCreateComponent(app).positionMonitor().setFakePositionProvider(positions)
        val state = { journey.getTrackerStateMachine().getState() }
        until("stations") {
            positions.send(PositionEvent(GeoJsonPoint.create(7.43911, 46.94901), LocationProvider.values()[0], 5f,
                ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            state() == JourneyState.Ready
        }
        val tracker = JourneyTrackingImpl::class.java.getDeclaredField("journeyTracker").apply { isAccessible = true }
            .get(journey) as journey.JourneyTrackerImpl
        val bern = (tracker.getStations() as app.station.TimedStations).stations.first { it.name() == "Bern" }
        journey.checkIn(CheckInParams(CommunityId.create("libero"), bern, TicketSettings.create(ClassLevel.SECOND), true, null))
        until("tracking", 30, info = { state() }) { state() is JourneyState.Tracking }
        return (state() as JourneyState.Tracking).tracker.getTrackerId()!!.value()
    }

    // Job 11: a new FCM token is registered at the SDK's backend; a smart-stop ("out") push plans the smart stop.
    @Test
    fun newTokenIsRegisteredAndSmartStopPushPlansTheStop() {
        val phone = "+41791117011"
        signIn(phone)
        val push = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()

        push.onNewToken("fcm-token-push")
        until("token at the backend") { zalririx.pushTokenOf(phone) == "fcm-token-push" }

        val trackerId = checkInWithSmartStop()
        val data = zalririx.drateRioPushData(trackerId).apply {
            put("status", "out")
            put("updatedAt", System.currentTimeMillis().toString())
        }
        push.onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com").setData(data).build())
        until("smart stop planned", info = { app.zalririxDrateRioManager.getCurrentState() }) {
            app.zalririxDrateRioManager.getCurrentState() is DrateRioStateHolder.Scheduled
        }
        val deadline = (app.zalririxDrateRioManager.getCurrentState() as DrateRioStateHolder.Scheduled).deadlineMillis
        assertTrue(deadline > System.currentTimeMillis())
    }
}
