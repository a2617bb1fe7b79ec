package ch.bls.vbe.features.swisspassmobile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceFragment
import ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardFragment
import ch.bls.vbe.features.swisspassmobile.card.details.SubscriptionDetailsBottomSheet
import ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorFragment
import ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardFragment
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.swisspassmobile.toomanyactivation.ValleNexActivationFragment
import ch.sbb.spc.CalsaRaMobileAGBActivity
import ch.sbb.spc.CustomTabActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.URL
import java.security.Security
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn
import stubs.calsara.MobileCardService
import stubs.zalririx.ZalririxBackend

/**
 * The CalsaRa tab after sign-in, through the running app against the backend, CalsaRa sign-in and
 * CalsaRa Mobile replacements: link card, activate device, too many activations, error, the card
 * with the subscription list and the subscription details sheet (jobs 49, 51-54, 56).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class CalsaRaTabScreensTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: LoginStandIn
        private lateinit var mobile: MobileCardService
        private var users = 0

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = LoginStandIn.start(0)
            // one device per user, so a second device is one too many
            mobile = MobileCardService.start(0, 1)
            System.setProperty("vbe.backend.url", backend.baseUrl())
            System.setProperty("vbe.gateway.url", backend.gatewayUrl())
            System.setProperty("zalririx.api.url", zalririx.baseUrl())
            System.setProperty("zalririx.sts.url", zalririx.stsUrl())
            System.setProperty("calsara.login.url", login.baseUrl())
            System.setProperty("calsara.mobile.url", mobile.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackends() {
            Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url", "calsara.login.url",
                "calsara.mobile.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
            login.stop()
            mobile.stop()
        }
    }

    /** Each test signs in as its own user, so the card service's state of one test does not reach another. */
    private val user = "user-card-" + (++users)
    private lateinit var activity: MainActivity

    /** The launcher fetches the app's API token from the gateway (the backend refuses calls without it). */
    private fun startApp() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(startup).nextStartedActivity != null) return
            Thread.sleep(10)
        }
        throw AssertionError("the launcher did not start the app")
    }

    private fun openTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.calsara_nav_graph
    }

    private fun screen(): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun <T : Fragment> awaitScreen(type: Class<T>): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            val current = screen()
            if (type.isInstance(current) && current.view != null) return type.cast(current)!!
            Thread.sleep(10)
        }
        throw AssertionError("expected ${type.simpleName}, shows ${screen()::class.java.simpleName}")
    }

    /** Robolectric records started activities application-wide: forgets the earlier ones. */
    private fun forgetStarted() {
        while (shadowOf(activity).nextStartedActivityForResult != null) { }
        while (shadowOf(activity).nextStartedActivity != null) { }
    }

    private fun awaitLaunch(): ShadowActivity.IntentForResult {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was launched")
    }

    /** Runs the custom tab the app launched; [browse] gets the page and answers the redirect, or null to close it. */
    private fun runCustomTab(browse: (Uri) -> String?) {
        val launched = awaitLaunch()
        val controller = Robolectric.buildActivity(CustomTabActivity::class.java, launched.intent).setup()
        val tab = controller.get()
        val redirect = browse(shadowOf(tab).nextStartedActivity.data!!)
        if (redirect != null) controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        else controller.pause().resume()
        shadowOf(activity).receiveResult(launched.intent, shadowOf(tab).resultCode, shadowOf(tab).resultIntent)
    }

    /** The user taps "log in" on the tab's login screen and signs in on the CalsaRa page. */
    private fun signIn() {
        login.signInAs(user, "Anna", "Muster", "$user@example.org")
        startApp()
        openTab()
        forgetStarted()
        awaitScreen(CalsaRaMobileLoginFragment::class.java).requireView().findViewById<View>(R.id.login_with_calsara_btn).performClick()
        runCustomTab { page ->
            val connection = URL(page.toString()).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.getHeaderField("Location")
        }
    }

    private fun linkCardAtTheService() = mobile.linkCard(user, "12345678$users", "C-$users", "Anna", "Muster", "01.04.1990")

    /** Taps "activate" and accepts the CalsaRa Mobile terms. */
    private fun activate() {
        forgetStarted()
        awaitScreen(CalsaRaMobileActivateDeviceFragment::class.java).requireView()
            .findViewById<View>(R.id.activate_device_btn).performClick()
        val launched = awaitLaunch()
        val agb = Robolectric.buildActivity(CalsaRaMobileAGBActivity::class.java, launched.intent).setup().get()
        val webView = agb.findViewById<WebView>(ch.sbb.spc.R.id.agb_webview)
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        agb.findViewById<View>(ch.sbb.spc.R.id.next_button).performClick()
        shadowOf(activity).receiveResult(launched.intent, shadowOf(agb).resultCode, shadowOf(agb).resultIntent)
    }

    private fun shownSubscriptions(card: CalsaRaMobileCardFragment): List<String> {
        val list = card.requireView().findViewById<RecyclerView>(R.id.subscriptions)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount > 0) return@repeat
            Thread.sleep(10)
        }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.subscriptionName).text.toString() }
    }

    // Jobs 49/51: after sign-in without a linked card the tab shows "link card"; linking on the
    // CalsaRa account page moves on to "activate device".
    @Test
    fun linkingTheCardMovesOnToActivateDevice() {
        signIn()
        forgetStarted()
        awaitScreen(CalsaRaMobileLinkCardFragment::class.java).requireView().findViewById<View>(R.id.link_card_btn).performClick()
        runCustomTab {
            linkCardAtTheService() // what the user does on the link-card page
            null // then closes the page
        }
        awaitScreen(CalsaRaMobileActivateDeviceFragment::class.java)
    }

    // Jobs 52/54: accepting the terms activates this device; the tab then shows the card screen
    // with the valid subscriptions of the backend.
    @Test
    fun activationShowsTheCardWithTheSubscriptions() {
        linkCardAtTheService()
        signIn()
        activate()
        val card = awaitScreen(CalsaRaMobileCardFragment::class.java)
        assertEquals(1, mobile.devicesOf(user).size)
        assertEquals(listOf("Streckenabo Bern – Thun", "Halbtax", "GA Jahresabo"), shownSubscriptions(card))
    }

    // Job 56: tapping a subscription opens its details sheet, with "renew" for a renewable one.
    @Test
    fun subscriptionDetailsSheetShowsTheTappedSubscription() {
        linkCardAtTheService()
        signIn()
        activate()
        val card = awaitScreen(CalsaRaMobileCardFragment::class.java)
        shownSubscriptions(card)
        card.requireView().findViewById<RecyclerView>(R.id.subscriptions).getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        val sheet = awaitScreen(SubscriptionDetailsBottomSheet::class.java).requireView()
        assertEquals("Streckenabo Bern – Thun", sheet.findViewById<TextView>(R.id.subscriptionName).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.renewBtn).visibility)
    }

    // Job 53: with the card active on another device the tab shows "too many activations", whose
    // button opens the CalsaRa page.
    @Test
    fun cardActiveOnAnotherDeviceShowsTooManyActivations() {
        linkCardAtTheService()
        mobile.addDevice(user, "other-carrier")
        signIn()
        forgetStarted()
        awaitScreen(ValleNexActivationFragment::class.java).requireView().findViewById<View>(R.id.manage_devices).performClick()
        assertEquals(CustomTabActivity::class.java.name, awaitLaunch().intent.component!!.className)
    }

    // Job 53: a blocked account opens the error screen from the tab's start screen.
    @Test
    fun blockedAccountShowsTheErrorScreen() {
        linkCardAtTheService()
        signIn()
        awaitScreen(CalsaRaMobileActivateDeviceFragment::class.java)
        mobile.block(user)
        openTab()
        val error = awaitScreen(CalsaRaMobileErrorFragment::class.java).requireView()
        assertEquals(activity.getString(R.string.calsara_mobile_activate_device_error),
            error.findViewById<TextView>(R.id.error_text).text.toString())
        assertTrue(error.findViewById<View>(R.id.retry).isShown)
    }
}
