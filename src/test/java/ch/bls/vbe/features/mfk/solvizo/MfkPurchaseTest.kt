package ch.bls.vbe.features.mfk.solvizo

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
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.mfk.information.MfkInformationBottomSheet
import ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionFragment
import ch.bls.vbe.features.schedule.offer.OfferCardView
import ch.bls.vbe.features.selvodor.SelvoDorFragment
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.sbb.spc.CustomTabActivity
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

/**
 * Job 34 through the running app: from the ticket hub's MFK button and the zone choice to the Libero offers of the
 * backend replacement by class and fare, and their purchase up to the declining billing stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class MfkPurchaseTest {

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

        /** An access token of the customer from the sign-in stand-in (authorization code with PKCE). */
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
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun MainActivity.currentScreen(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun RecyclerView.layOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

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

    /** Sign-in (another job) as the CalsaRa tab does it: its login button, the CalsaRa page in a custom tab, the redirect. */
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
        val node = roots(activity.window.decorView).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** LoadingButtonView puts its listener on its inner button. */
    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    private fun cards(fragment: SolviZoFragment): List<Pair<OfferCardView, MultiJourneyOffer>> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        return (0 until list.childCount).map { list.getChildAt(it) as OfferCardView }.map { card ->
            card to (OfferCardView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(card)
                as offerlist.OfferItem).offer as MultiJourneyOffer
        }
    }

    // Job 34: the zone choice lists the shop's Libero multi-journey tickets for the class and fare chosen; buying one
    // creates its reservation and opens the checkout sheet; paying by card reaches the billing stand-in, which declines.
    @Test
    fun zoneTicketsAreListedByClassAndBoughtUpToTheDeclinedPayment() {
        login.signInAs("user-mfk", "Anna", "Muster", "anna@example.org")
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
        activity.currentScreen().requireView().findViewById<View>(R.id.mfk_button).performClick()
        idleUntil("the MFK type choice") { (activity.currentScreen() as? MfkTypeSelectionFragment)?.view != null }

        // The information sheet, then the zones
        activity.currentScreen().requireView().findViewById<View>(R.id.show_information).performClick()
        idleUntil("the information sheet") { (activity.currentScreen() as? MfkInformationBottomSheet)?.view != null }
        activity.navController.popBackStack()
        idleUntil("the type choice again") { (activity.currentScreen() as? MfkTypeSelectionFragment)?.view != null }
        activity.currentScreen().requireView().findViewById<View>(R.id.zone_container).performClick()
        idleUntil("the MFK offers") { (activity.currentScreen() as? SolviZoFragment)?.view != null }
        val fragment = activity.currentScreen() as SolviZoFragment

        // Second class and the fare the screen starts with: the shop's Libero offers of that class and fare
        val view = fragment.requireView()
        val half = view.findViewById<View>(R.id.half_fare_item).isSelected
        val startFare = if (half) ReductionCode.HTA else ReductionCode.KEINE_ERMAESSIGUNGSKARTE
        assertTrue(view.findViewById<View>(R.id.second_class_item).isSelected)
        idleUntil("second-class offers") { cards(fragment).isNotEmpty() }
        cards(fragment).map { it.second }.forEach {
            assertEquals(MfkType.Libero.productId, it.novaProductNumber)
            assertEquals(ClassTypeCode.KLASSE_2, it.travellerInformation.classTypeCode)
            assertEquals(startFare, it.travellerInformation.reductionCode)
        }
        val second = cards(fragment).first().second

        // First class and the other fare
        view.findViewById<View>(R.id.first_class_item).performClick()
        view.findViewById<View>(if (half) R.id.full_fare_item else R.id.half_fare_item).performClick()
        val otherFare = if (half) ReductionCode.KEINE_ERMAESSIGUNGSKARTE else ReductionCode.HTA
        idleUntil("first-class offers of the other fare") {
            cards(fragment).isNotEmpty() && cards(fragment).all {
                it.second.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 &&
                    it.second.travellerInformation.reductionCode == otherFare
            }
        }
        val (card, offer) = cards(fragment).first()
        assertTrue(view.findViewById<View>(R.id.first_class_item).isSelected)
        assertTrue("${offer.price} vs ${second.price}", offer.price.amountInCents != second.price.amountInCents)

        // Buying: the reservation and the checkout sheet (the GTC sheet first, until the customer has accepted them)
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
        assertTrue(call("GET", "vbe/external/app/v2/reservations/${reservation.reservationId}?format=HTML")
            .contains(reservation.reservationId))
        val checkout = sheet.requireView()
        assertEquals(offer.productName, checkout.findViewById<TextView>(R.id.product_name).text.toString())

        // Paying by card: the billing stand-in declines and the checkout reports the payment as failed
        checkout.findViewById<View>(R.id.toggle_payment_methods).performClick()
        val methods = checkout.findViewById<RecyclerView>(R.id.payment_methods_rv)
        idleUntil("the card in the list") { methods.layOut().childCount == 1 }
        methods.getChildAt(0).performClick()
        if (checkout.findViewById<View>(R.id.gtc_layout).visibility == View.VISIBLE) {
            checkout.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch).isChecked = true
        }
        clickable(checkout.findViewById(R.id.pay_btn))!!.performClick()
        idleUntil("the failure") { activity.navController.currentDestination?.id == R.id.mfkInfoDialog }
        assertEquals(listOf("POST /payment"), datatrans.requests())
        assertEquals(sheet.getString(R.string.dialog_twint_not_installed_title),
            activity.navController.currentBackStackEntry!!.arguments!!.getString("title"))
    }
}
