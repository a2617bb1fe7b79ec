package ch.bls.vbe.features.payment

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ch.bls.vbe.R
import ch.bls.vbe.activities.agb.AgbActivity
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import ch.bls.vbe.features.profile.payment.PaymentFragment
import ch.bls.vbe.features.profile.payment.PaymentViewModel
import ch.bls.vbe.run.AppUnderTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import calsara.login.accessTokenFor
import stubs.datatrans.DatatransStandIn
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL
import java.net.URLEncoder

/**
 * The payment jobs through the running app, against the backend replacement and the declining billing
 * stand-in (DatatransStandIn).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowWebViewFeature::class]
)
class PaymentJobsTest : AppUnderTest() {

    private val userToken by lazy { login.accessTokenFor("user-payment", "Anna", "Muster", "anna@example.org") }

    /** The calls of the backend replacement are made as the payment test's user. */
    override fun customerToken(): String = userToken

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun currentScreen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun shownWebView(): WebView? =
        ShadowDialog.getShownDialogs().asSequence().mapNotNull { (it as Dialog).window?.decorView?.let(::findWebView) }.firstOrNull()

    // Payment settings list the customer's stored methods; adding one runs the Datatrans alias
    // registration up to the billing stand-in, which declines: the screen reports it and nothing is stored.
    @Test
    fun paymentSettingsListTheMethodsAndAddingOneIsDeclinedByTheStandIn() {
        // The customer, signed in on an earlier start, has one card; the app keeps the profile it loaded then
        call("PUT", "customer/account/v1/profile/paymentmethods/alias-visa-1",
            """{"paymentMethod":"VIS","maskedCC":"424242xxxxxx4242","expM":12,"expY":2099}""")
        val profile = call("GET", "customer/account/v1/profile?includeValreBex=true&includePaymentMethods=true&includePreferences=true")
        RuntimeEnvironment.getApplication().getSharedPreferences("CUSTOMER_ACCOUNT_DATA", Context.MODE_PRIVATE)
            .edit().putString("PROFILE", profile).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile_nav_graph
        shadowOf(Looper.getMainLooper()).idle()
        activity.navController.navigate(R.id.action_profileFragment_to_paymentSettingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = currentScreen(activity) as PaymentFragment
        val viewModel = ViewModelProvider(screen)[PaymentViewModel::class.java]
        assertEquals(listOf("alias-visa-1"), viewModel.getState().paymentMethods.map { it.aliasCC })

        // "Add payment method": the Datatrans page opens; the page the stand-in answers returns to the error address
        // The display draws a frame a frame's time after the app asks for one, as the start command's phone does:
        // the loading overlay's animation never ends, and would keep the main looper from ever being idle
        ShadowChoreographer.setPaused(true)
        viewModel.startPaymentRegistration(activity)
        idleUntil { shownWebView() != null }
        val page = shownWebView()!!
        val answer = (URL(datatrans.baseUrl() + "/alias/page").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("refno=dummy-refNo".toByteArray()) }
            JSONObject(inputStream.reader().readText())
        }
        shadowOf(page).webViewClient.onPageStarted(page, datatrans.baseUrl() + "/return?transactionId=" +
            answer.getString("transactionId") + "&errorCode=" + answer.getString("errorCode") +
            "&errorMessage=" + URLEncoder.encode(answer.getString("errorMessage"), "UTF-8"), null)
        idleUntil { activity.navController.currentDestination?.id == R.id.infoDialog }

        assertTrue(datatrans.requests().isNotEmpty())
        assertEquals(1, JSONObject(call("GET", "customer/account/v1/profile")).getJSONArray("paymentMethods").length())
        assertEquals(listOf("alias-visa-1"), viewModel.getState().paymentMethods.map { it.aliasCC })
    }

    // The GTC dialog of the purchase screens; "Read GTC" opens the full current text from the backend,
    // and closing it stores the version read.
    @Test
    fun gtcDialogOpensTheCurrentGtcAndClosingStoresItsVersion() {
        // The launcher gets the app's gateway token first
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = AcceptAgbBottomSheetFragment()
        dialog.show(activity.supportFragmentManager, "agb")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<TextView>(R.id.agb).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(AgbActivity::class.java.name, open.component!!.className)

        val reader = Robolectric.buildActivity(AgbActivity::class.java, open).setup().get()
        val page = reader.findViewById<WebView>(R.id.web_view)
        idleUntil { shadowOf(page).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("<"))
        reader.findViewById<View>(R.id.close_button).performClick()

        assertTrue(reader.isFinishing)
        assertEquals("2024-06", RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_DATA", Context.MODE_PRIVATE)
            .getString("AGB", null))
    }
}
