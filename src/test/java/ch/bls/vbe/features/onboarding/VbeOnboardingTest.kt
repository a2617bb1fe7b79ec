package ch.bls.vbe.features.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import app.constants.Constants
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.onboarding.vbe.VbeBradeTecFragment
import ch.bls.vbe.features.onboarding.vbe.VbeBradeTecFragmentArgs
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivity
import ch.bls.vbe.features.onboarding.vbe.dialect.DialectFragment
import ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationFragment
import ch.bls.vbe.run.AppUnderTest
import ch.sbb.spc.CustomTabActivity
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The VBE onboarding through the running app (DaggerAppComponent, the backend replacement and the
 * CalsaRa login stand-in): dialect choice, CalsaRa login, GTC acceptance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowWebViewFeature::class]
)
class VbeOnboardingTest : AppUnderTest() {

    // On a first start (promo pages already seen) the launcher opens the onboarding; with a German
    // device language it asks for the Swiss-German dialect and stores the answer.
    @Test
    @Config(qualifiers = "de")
    fun firstStartAsksForTheDialectAndStoresTheChoice() {
        val onboarding = openOnboardingOnFirstStart()
        val dialect = currentScreen(onboarding) as DialectFragment
        dialect.requireView().findViewById<Button>(R.id.yes_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue((RuntimeEnvironment.getApplication() as VBEApplication).settingsManager.isDialect())
        assertEquals(R.id.eltaTecRegistrationFragment, onboarding.navController.currentDestination!!.id)
    }

    // Logging in with CalsaRa loads the profile; its accepted GTC is older than the current one,
    // so the onboarding asks for the current GTC.
    @Test
    fun loginWithCalsaRaLeadsToTheCurrentGtc() {
        val onboarding = loginThroughOnboarding()
        val args = VbeBradeTecFragmentArgs.fromBundle(currentScreen(onboarding).requireArguments())
        assertEquals("2024-06", args.gtc.version)
        assertEquals("2023-01", localProfile()?.acceptedGtcVersion)
    }

    // Accepting the GTC sends it to the backend, keeps the version it answers in the local profile
    // and opens MainActivity.
    @Test
    fun acceptingTheGtcOpensTheMainScreen() {
        val onboarding = loginThroughOnboarding()
        val gtc = currentScreen(onboarding) as VbeBradeTecFragment
        gtc.requireView().findViewById<View>(R.id.accept_btn).findViewById<View>(R.id.btn).performClick()

        val next = awaitValue { shadowOf(onboarding).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(onboarding.isFinishing)
        assertEquals("2024-06", localProfile()?.acceptedGtcVersion)
    }

    /** Opens the onboarding at the login step, signs in through the login page and waits for the GTC screen. */
    private fun loginThroughOnboarding(): VbeOnboardingActivity {
        val onboarding = openOnboardingOnFirstStart()
        val registration = currentScreen(onboarding) as EltaTecRegistrationFragment
        // Robolectric keeps the app's started activities in one list: forget the launcher's
        while (shadowOf(onboarding).nextStartedActivityForResult != null) { }
        registration.requireView().findViewById<Button>(R.id.login_btn).performClick()

        // The login opens the CustomTabActivity for a result; the "browser" follows the authorize redirect.
        val launched = awaitValue { shadowOf(onboarding).nextStartedActivityForResult }
        val tab = Robolectric.buildActivity(CustomTabActivity::class.java, launched.intent).setup()
        val page = awaitValue { shadowOf(tab.get()).nextStartedActivity?.data }
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        tab.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location"))))
        shadowOf(onboarding).receiveResult(launched.intent, shadowOf(tab.get()).resultCode, shadowOf(tab.get()).resultIntent)

        awaitValue { onboarding.navController.currentDestination?.id?.takeIf { it == R.id.vbeBradeTecFragment } }
        while (shadowOf(onboarding).nextStartedActivity != null) { }
        return onboarding
    }

    /** A first start after the promo pages: the launcher gets the app token and opens the onboarding. */
    private fun openOnboardingOnFirstStart(): VbeOnboardingActivity {
        val app = RuntimeEnvironment.getApplication() as VBEApplication
        app.settingsManager.setLastDisplayedPromoVersion(Constants.retryLimit)
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val next = awaitValue { shadowOf(startup).nextStartedActivity }
        assertEquals(VbeOnboardingActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(VbeOnboardingActivity::class.java, next).setup().get()
    }

    private fun currentScreen(activity: VbeOnboardingActivity): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.vbe_onboarding_nav_host)!!
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.first()
    }

    private fun localProfile() = LocalCustomerAccountDataSourceImpl(RuntimeEnvironment.getApplication(), Gson()).getProfile()

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
