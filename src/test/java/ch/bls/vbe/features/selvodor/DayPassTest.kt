package ch.bls.vbe.features.selvodor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.draroto.ui.DraroToFragment
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.sbb.spc.CustomTabActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.shadows.ShadowActivity
import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn
import stubs.datatrans.DatatransStandIn
import stubs.zalririx.ZalririxBackend
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.Security
import java.util.Base64
import org.json.JSONObject

/** The day pass (job 22) through the running app, from the ticket hub at Bern to the declined card payment. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class DayPassTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: LoginStandIn
        private lateinit var datatrans: DatatransStandIn
        private val properties = listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url",
            "calsara.login.url", "datatrans.url")

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = LoginStandIn.start(0)
            datatrans = DatatransStandIn.start(0)
            System.setProperty("calsara.login.url", login.baseUrl())
            System.setProperty("datatrans.url", datatrans.baseUrl())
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
            properties.forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
            login.stop()
            datatrans.stop()
        }

        /** An access token of the customer from the sign-in stand-in (authorization code with PKCE), for calls made by test code. */
        private fun customerToken(): String {
            val verifier = "test-verifier-0123456789-0123456789-0123456789"
            val challenge = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
            val redirect = "ch.bls.vbe.test:/callback"
            val authorize = URL(login.baseUrl() + "/authorize?response_type=code&client_id=test&scope=openid" +
                "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8") + "&code_challenge=$challenge&code_challenge_method=S256")
                .openConnection() as HttpURLConnection
            authorize.instanceFollowRedirects = false
            val code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code")
            val token = URL(login.baseUrl() + "/token").openConnection() as HttpURLConnection
            token.requestMethod = "POST"
            token.doOutput = true
            token.outputStream.use {
                it.write(("grant_type=authorization_code&client_id=test&code=$code&code_verifier=$verifier" +
                    "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8")).toByteArray())
            }
            return JSONObject(token.inputStream.reader().readText()).getString("access_token")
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
            connection.setRequestProperty("token", customerToken())
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            return connection.inputStream.reader().readText()
        }
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun MainActivity.currentScreen(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun RecyclerView.layOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /** LoadingButtonView puts its listener on its inner button. */
    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    /** The device at Bern station, location on and allowed. */
    private fun deviceAtBern(context: Context) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOf<Context>(app, context).forEach {
            val locationManager = it.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(locationManager).setLocationEnabled(true)
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(ShadowFusedLocationProvider.at(46.94890, 7.43925))
    }

    private fun awaitLaunch(activity: MainActivity): ShadowActivity.IntentForResult {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was launched")
    }

    /** Sign-in as the CalsaRa tab does it: its login button, the CalsaRa page in a custom tab, the redirect. */
    private fun signIn(activity: MainActivity) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.calsara_nav_graph
        idleUntil("the CalsaRa login") { (activity.currentScreen() as? CalsaRaMobileLoginFragment)?.view != null }
        while (shadowOf(activity).nextStartedActivityForResult != null) { }
        activity.currentScreen().requireView().findViewById<View>(R.id.login_with_calsara_btn).performClick()
        val launched = awaitLaunch(activity)
        val controller = Robolectric.buildActivity(CustomTabActivity::class.java, launched.intent).setup()
        val tab = controller.get()
        val page = shadowOf(tab).nextStartedActivity.data!!
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location"))))
        shadowOf(activity).receiveResult(launched.intent, shadowOf(tab).resultCode, shadowOf(tab).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickText(activity: MainActivity, text: String) {
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
            else node.children.firstNotNullOfOrNull { find(it) }
        idleUntil("'$text'") { roots(activity.window.decorView).any { find(it.semanticsOwner.rootSemanticsNode) != null } }
        roots(activity.window.decorView).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(list: RecyclerView): List<View> = list.layOut().let { (0 until it.childCount).map(it::getChildAt) }

    // Job 22: the hub's day pass opens the calendar of the days the shop quotes; a day shows its passes with
    // the shop's prices for the traveller; buying one asks the shop for its offer, reserves it and opens the checkout sheet,
    // where paying by card reaches the billing stand-in, which declines.
    @Test
    fun dayPassCalendarShowsTheShopsPricesAndBuyingOneOpensTheCheckout() {
        login.signInAs("user-daypass", "Anna", "Muster", "anna@example.org")
        call("PUT", "customer/account/v1/profile/paymentmethods/alias-visa-1",
            """{"paymentMethod":"VIS","maskedCC":"424242xxxxxx4242","expM":12,"expY":2099}""")
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        deviceAtBern(activity)
        signIn(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        idleUntil("the ticket list") { (activity.currentScreen() as? TicketsFragment)?.view != null }
        clickText(activity, "BUY TICKET")
        idleUntil("the ticket hub") { (activity.currentScreen() as? SelvoDorFragment)?.view != null }
        activity.currentScreen().requireView().findViewById<View>(R.id.day_pass_button).performClick()
        idleUntil("the day pass") { (activity.currentScreen() as? DraroToFragment)?.view != null }
        val screen = activity.currentScreen() as DraroToFragment

        // The calendar: month headers and weeks of the quoted days
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the calendar") { (list.adapter?.itemCount ?: 0) > 0 }
        val day = rows(list).flatMap { row ->
            listOf(R.id.monday_btn, R.id.tuesday_btn, R.id.wednesday_btn, R.id.thursday_btn, R.id.friday_btn,
                R.id.saturday_btn, R.id.sunday_btn).mapNotNull { row.findViewById<TextView>(it) }
        }.first { it.visibility == View.VISIBLE && it.isEnabled && it.text.isNotEmpty() }
        day.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The day's passes with the prices the shop quoted
        idleUntil("the day's passes") {
            rows(list).any { row -> row.findViewById<View>(R.id.day_ticket_1)?.visibility == View.VISIBLE }
        }
        val card = rows(list).first { it.findViewById<View>(R.id.day_ticket_1) != null }.findViewById<View>(R.id.day_ticket_1)
        val price = card.findViewById<TextView>(R.id.ticket_best_price_tv).text.toString()
        assertTrue(price, price.startsWith("CHF"))

        // Buying it: the shop's offer for the quote, the reservation, then the checkout sheet
        card.performClick()
        clickable(card.findViewById(R.id.buy_btn))!!.performClick()
        idleUntil("the GTC sheet or the checkout sheet") {
            activity.currentScreen() is AcceptAgbBottomSheetFragment || activity.currentScreen() is CheckoutPaymentConfirmationFragment
        }
        (activity.currentScreen() as? AcceptAgbBottomSheetFragment)?.let { gtc ->
            val version = AcceptAgbBottomSheetFragment::class.java.getDeclaredField("acceptedVersion").apply { isAccessible = true }
            idleUntil("the current GTC") { (version.get(gtc) as String).isNotEmpty() }
            clickable(gtc.requireView().findViewById(R.id.accept))!!.performClick()
        }
        idleUntil("the checkout sheet") { activity.currentScreen() is CheckoutPaymentConfirmationFragment }
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val reservation = CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay
        assertEquals(price, sheet.requireView().findViewById<TextView>(R.id.payment_method_amount).text.toString())
        assertTrue(reservation.reservationId.isNotEmpty())

        // Paying by card: the billing stand-in declines and the day pass reports the payment as failed
        val view = sheet.requireView()
        view.findViewById<View>(R.id.toggle_payment_methods).performClick()
        val methods = view.findViewById<RecyclerView>(R.id.payment_methods_rv)
        idleUntil("the card in the list") { methods.layOut().childCount == 1 }
        methods.getChildAt(0).performClick()
        idleUntil("the chosen card") {
            view.findViewById<TextView>(R.id.payment_method_masked_alias).text.toString() == "424242xxxxxx4242"
        }
        if (view.findViewById<View>(R.id.gtc_layout).visibility == View.VISIBLE) {
            view.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch).isChecked = true
        }
        clickable(view.findViewById(R.id.pay_btn))!!.performClick()
        idleUntil("the failure") { activity.navController.currentDestination?.id == R.id.infoDialog }
        assertEquals(listOf("POST /payment"), datatrans.requests())
        assertEquals(sheet.getString(R.string.dialog_twint_not_installed_title),
            activity.navController.currentBackStackEntry!!.arguments!!.getString("title"))
    }
}
