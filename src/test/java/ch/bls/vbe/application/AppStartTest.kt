package ch.bls.vbe.application

import calsara.login.FakeAndroidKeyStore
import androidx.fragment.app.Fragment
import ch.bls.vbe.activities.main.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import java.security.Security

/**
 * Job: the app starts through its own Dagger graph (DaggerAppComponent behind Hilt_VBEApplication):
 * VBEApplication.onCreate injects its fields, and MainActivity gets its own and BaseActivity's
 * fields from the activity component, against the backend replacements.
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

    @Test
    fun appAndMainActivityAreInjectedFromTheAppGraph() {
        val app = RuntimeEnvironment.getApplication() as VBEApplication
        assertNotNull(app.zalririxJourneyTrackingManager)
        assertNotNull(app.zalririxDrateRioManager)
        assertNotNull(app.setDrateRioPerformed)
        assertNotNull(app.settingsManager)

        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            controller.create()
        } catch (e: Fragment.InstantiationException) {
            // After the injection, onCreate sets up the tab graphs; their start screens come with
            // the feature screens (P8/P9), which are not in this build yet.
        }
        val activity = controller.get()
        // Singletons are shared with the application; BaseActivity's fields are set too.
        assertSame(app.zalririxDrateRioManager, activity.zalririxDrateRioManager)
        assertSame(app.settingsManager, activity.settingsManager)
        assertNotNull(activity.calsaRaClientFactory)
        assertNotNull(activity.versionCheck)
    }
}
