package ch.bls.vbe.features.swisspassmobile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import ch.bls.vbe.run.AppUnderTest
import ch.sbb.spc.CalsaRaMobileAGBActivity
import ch.sbb.spc.CustomTabActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.calsara.MobileCardService

/**
 * The CalsaRa tab after sign-in, through the running app against the backend, CalsaRa sign-in and
 * CalsaRa Mobile replacements: link card, activate device, too many activations, error, the card
 * with the subscription list and the subscription details sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class CalsaRaTabScreensTest : AppUnderTest() {

    companion object {
        private var users = 0
    }

    /** A card service of its own per test, with one device per user, so a second device is one too many. */
    @Before
    fun oneDevicePerUser() {
        stubs.mobileCard!!.stop()
        stubs.mobileCard = MobileCardService.start(0, 1).also { System.setProperty("calsara.mobile.url", it.baseUrl()) }
    }

    private val mobile get() = mobileCard

    /** Each test signs in as its own user, or as Anna of the login stand-in's users.json for her subscriptions. */
    private var user = "user-card-" + (++users)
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

    private fun awaitLaunch() = awaitLaunch(activity)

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
        if (user == "anna") login.signInAs("anna@example.org") else login.signInAs(user, "Anna", "Muster", "$user@example.org")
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

    // After sign-in without a linked card the tab shows "link card"; linking on the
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

    // Accepting the terms activates this device; the tab then shows the card screen
    // with the valid subscriptions of the backend.
    @Test
    fun activationShowsTheCardWithTheSubscriptions() {
        user = "anna"
        linkCardAtTheService()
        signIn()
        activate()
        val card = awaitScreen(CalsaRaMobileCardFragment::class.java)
        assertEquals(1, mobile.devicesOf(user).size)
        assertEquals(listOf("Streckenabo Bern – Thun", "Halbtax", "GA Jahresabo"), shownSubscriptions(card))
        assertFalse(card.requireView().findViewById<View>(R.id.noSubscriptionText).isShown)
    }

    // Tapping a subscription opens its details sheet, with "renew" for a renewable one.
    @Test
    fun subscriptionDetailsSheetShowsTheTappedSubscription() {
        user = "anna"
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

    // With the card active on another device the tab shows "too many activations", whose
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

    // A blocked account opens the error screen from the tab's start screen.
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
