package ch.bls.vbe.application

import calsara.login.FakeAndroidKeyStore
import android.app.Notification
import android.content.Intent
import android.os.Looper
import ch.bls.vbe.activities.promo.PromoActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.R
import ch.bls.vbe.features.profile.main.ProfileFragment
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ch.bls.vbe.activities.main.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import java.security.Security

/**
 * The app starts through its own Dagger graph (DaggerAppComponent behind Hilt_VBEApplication), against the
 * backend replacements: the launcher's routing, and MainActivity's five tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class AppStartTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend

        // Before the application is created: its onCreate builds the SDK and the services.
        @BeforeClass
        @JvmStatic
        fun startBackends() {
            // The SDK's and the mobile card's stores use the Android key store; the JVM-wide
            // provider of an earlier test belongs to another sandbox, so this one installs its own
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
            // The SDK is kept once per process; other tests build their own against their own backend.
            Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
        }
    }

    // Job: the launcher gets the app token from the gateway and, on a first start, opens the promo pages.
    @Test
    fun launcherOpensThePromoPagesOnFirstStart() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(startup).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        assertEquals(PromoActivity::class.java.name, next!!.component!!.className)
        assertTrue(startup.isFinishing)
    }

    // The bottom navigation switches between the five tab graphs, each showing its start screen.
    @Test
    fun bottomNavigationSwitchesBetweenTheFiveTabGraphs() {
        val app = RuntimeEnvironment.getApplication() as VBEApplication
        assertNotNull(app.zalririxJourneyTrackingManager)
        assertNotNull(app.setDrateRioPerformed)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The activity's singletons are the application's
        assertSame(app.zalririxDrateRioManager, activity.zalririxDrateRioManager)
        assertSame(app.settingsManager, activity.settingsManager)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = listOf(
            R.id.schedule_nav_graph to ScheduleFragment::class.java,
            R.id.check_in_nav_graph to AuthenticationOverlayFragment::class.java,
            R.id.tickets_nav_graph to TicketsFragment::class.java,
            // the init screen hands on to the login screen when nobody is signed in to the card service
            R.id.calsara_nav_graph to CalsaRaMobileLoginFragment::class.java,
            R.id.profile_nav_graph to ProfileFragment::class.java
        )
        for ((graph, start) in tabs) {
            nav.selectedItemId = graph
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(graph, activity.navController.graph.id)
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            assertEquals(start, host.childFragmentManager.fragments.first()::class.java)
        }
    }

    // Job: the tracking notification that the SDK shows opens MainActivity on the check-in tab.
    @Test
    fun trackingNotificationOpensTheCheckInTab() {
        val app = RuntimeEnvironment.getApplication() as VBEApplication
        val notification = app.createServiceNotification()
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.check_in_nav_graph, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }
}
