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
import calsara.login.FakeAndroidKeyStore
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
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn
import calsara.login.accessTokenFor
import stubs.datatrans.DatatransStandIn
import stubs.zalririx.ZalririxBackend
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.Security
import java.util.Base64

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
class PaymentJobsTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var datatrans: DatatransStandIn
        private lateinit var login: LoginStandIn
        private val userToken by lazy { login.accessTokenFor("user-payment", "Anna", "Muster", "anna@example.org") }
        private val properties = listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url", "datatrans.url")

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            login = LoginStandIn.start(0)
            backend = BackendStub.start(0, login.baseUrl())
            zalririx = ZalririxBackend.start(0)
            datatrans = DatatransStandIn.start(0)
            System.setProperty("vbe.backend.url", backend.baseUrl())
            System.setProperty("vbe.gateway.url", backend.gatewayUrl())
            System.setProperty("zalririx.api.url", zalririx.baseUrl())
            System.setProperty("zalririx.sts.url", zalririx.stsUrl())
            System.setProperty("datatrans.url", datatrans.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackends() {
            Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            properties.forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
            datatrans.stop()
            login.stop()
        }

        /** A call of the backend replacement as the signed-in customer (app token plus a user token). */
        private fun call(method: String, path: String, body: String? = null): String {
            val tokenCall = URL(backend.gatewayUrl() + "token").openConnection() as HttpURLConnection
            tokenCall.requestMethod = "POST"
            tokenCall.doOutput = true
            tokenCall.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET".toByteArray()))
            tokenCall.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            tokenCall.outputStream.use { it.write("grant_type=client_credentials".toByteArray()) }
            val appToken = JSONObject(tokenCall.inputStream.reader().readText()).getString("access_token")
            val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("Authorization", "Bearer $appToken")
            connection.setRequestProperty("token", userToken)
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            return connection.inputStream.reader().readText()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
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

    // Job 61/27: payment settings list the customer's stored methods; adding one runs the Datatrans alias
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

    // Job 26: the GTC dialog of the purchase screens; "Read GTC" opens the full current text from the backend,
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
        idleUntil { shadowOf(page).lastLoadData != null }
        assertTrue(shadowOf(page).lastLoadData.data.contains("<"))
        reader.findViewById<View>(R.id.close_button).performClick()

        assertTrue(reader.isFinishing)
        assertEquals("2024-06", RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_DATA", Context.MODE_PRIVATE)
            .getString("AGB", null))
    }
}
