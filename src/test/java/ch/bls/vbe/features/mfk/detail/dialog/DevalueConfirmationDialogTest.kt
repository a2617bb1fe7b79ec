package ch.bls.vbe.features.mfk.detail.dialog

import ch.bls.vbe.features.mfk.detail.MfkDetailFragment
import ch.bls.vbe.features.mfk.detail.MfkDetailViewModel

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailDepartureBasedFooter
import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.ticketlist.TicketsViewModel
import app.tickets.ListItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import stubs.calsara.LoginStandIn
import android.content.Intent
import android.net.Uri
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.sbb.spc.CustomTabActivity
import java.net.HttpURLConnection
import java.net.URL
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import java.security.Security
import java.time.LocalDate

/** Job 35's devaluation confirmation through the running app against the backend replacement (set up as MfkDetailTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class DevalueConfirmationDialogTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: LoginStandIn
        private lateinit var defaultZone: java.util.TimeZone

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            // The shop's times are Swiss local times: the phone is in Switzerland
            defaultZone = java.util.TimeZone.getDefault()
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Zurich"))
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forID("Europe/Zurich"))
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = LoginStandIn.start(0)
            System.setProperty("calsara.login.url", login.baseUrl())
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
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url", "calsara.login.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
            login.stop()
            java.util.TimeZone.setDefault(defaultZone)
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(defaultZone))
        }
    }

    /** The purchase (another job) played over HTTP: a 6-ride route card Bern - Münsingen, paid by test code. */
    private fun paidMfkAtTheBackend(): String {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val appToken = http.newCall(Request.Builder().url(backend.gatewayUrl() + "token")
            .header("Authorization", okhttp3.Credentials.basic("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET"))
            .post("grant_type=client_credentials".toRequestBody("application/x-www-form-urlencoded".toMediaType())).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        val userToken = customerToken()
        fun post(path: String, body: String) = http.newCall(Request.Builder().url(backend.baseUrl() + path)
            .header("Authorization", "Bearer $appToken").header("token", userToken)
            .post(body.toRequestBody(json)).build()).execute().use { JsonParser.parseString(it.body!!.string()) }
        val offerId = post("vbe/external/app/v2/offers",
            """{"routeOfferRequest":{"novaProductNumbers":["5361"],"route":{"origin":"8507000","destination":"8507004","productValidFrom":"${LocalDate.now()}"}}}""")
            .asJsonArray.first().asJsonObject.entrySet().first().value.asJsonObject["offerID"].asString
        val reservation = post("vbe/external/app/v2/reservations",
            """{"createReservationRequest":{"offerID":"$offerId","person":{"firstName":"Anna","lastName":"Muster","birthDate":"1985-03-07"}}}""")
        val id = reservation.asJsonObject.entrySet().first().value.asJsonObject["reservationID"].asString
        backend.markPaid(id)
        return id
    }

    /** An access token of the customer from the sign-in stand-in (authorization code with PKCE). */
    private fun customerToken(): String {
        val verifier = "test-verifier-0123456789-0123456789-0123456789"
        val challenge = java.util.Base64.getUrlEncoder().withoutPadding()
            .encodeToString(java.security.MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val redirect = java.net.URLEncoder.encode("ch.bls.vbe.test:/callback", "UTF-8")
        val authorize = URL(login.baseUrl() + "/authorize?response_type=code&client_id=test&scope=openid" +
            "&redirect_uri=$redirect&code_challenge=$challenge&code_challenge_method=S256").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code")
        val token = URL(login.baseUrl() + "/token").openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.outputStream.use {
            it.write("grant_type=authorization_code&client_id=test&code=$code&code_verifier=$verifier&redirect_uri=$redirect".toByteArray())
        }
        return JsonParser.parseString(token.inputStream.reader().readText()).asJsonObject["access_token"].asString
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
        idleUntil("the CalsaRa login") { (activity.shownFragment() as? CalsaRaMobileLoginFragment)?.view != null }
        while (shadowOf(activity).nextStartedActivityForResult != null) { }
        activity.shownFragment().requireView().findViewById<android.view.View>(R.id.login_with_calsara_btn).performClick()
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

    private fun MainActivity.shownFragment(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    // Job 35: with the confirmation switched on in the settings, devaluing asks first; cancelling uses no
    // ride, only the dialog's confirm devalues one.
    @Test
    fun devaluingWithTheConfirmationOnAsksFirstAndOnlyConfirmDevalues() {
        login.signInAs("user-mfk", "Anna", "Muster", "user-mfk@example.org")
        val id = paidMfkAtTheBackend()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.shownFragment() as TicketsFragment
        val listModel = ViewModelProvider(list)[TicketsViewModel::class.java]
        listModel.downloadTicket(id)
        fun listed() = listModel.getUiStateValue().validTickets.filterIsInstance<ListItem.GeneralTicketItem>()
            .map { it.reservation }.singleOrNull { it.reservationId == id }
        idleUntil("the card in the list") { listed() != null }
        TicketsFragment::class.java.getDeclaredMethod("handleReservationClick", AbstractReservation::class.java)
            .apply { isAccessible = true }.invoke(list, listed())
        shadowOf(Looper.getMainLooper()).idle()
        val detail = activity.shownFragment() as MfkDetailFragment
        val model = ViewModelProvider(detail)[MfkDetailViewModel::class.java]
        fun used() = (model.reservation.value as MultiJourneyReservation).reservationStatus.contentMultiJourney!!.numberOfJourneysUsed
        assertTrue(detail.settingsManager.isConfirmDevaluation)
        val footer = detail.requireView().findViewById<MfkDetailDepartureBasedFooter>(R.id.departure_based_footer).binding
        fun clickable(v: android.view.View): android.view.View? = if (v.hasOnClickListeners()) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

        // Cancel: the dialog closes, no ride is used
        clickable(footer.departureStation1)!!.performClick()
        idleUntil("the confirmation") { activity.shownFragment() is DevalueConfirmationDialog }
        val dialog = activity.shownFragment() as DevalueConfirmationDialog
        val message = dialog.requireView().findViewById<TextView>(R.id.message).text.toString()
        assertTrue(message, message.contains("Bern"))
        dialog.requireView().findViewById<android.view.View>(R.id.cancel_btn).performClick()
        idleUntil("the detail") { activity.shownFragment() is MfkDetailFragment }
        assertEquals(0, used())

        // Confirm: one ride is used and its ticket opens; the confirmation stays on
        clickable(footer.departureStation1)!!.performClick()
        idleUntil("the confirmation") { activity.shownFragment() is DevalueConfirmationDialog }
        (activity.shownFragment() as DevalueConfirmationDialog).requireView().findViewById<android.view.View>(R.id.confirm_btn).performClick()
        idleUntil("the ride ticket") { activity.shownFragment() is MfkRalreNexFragment }
        assertEquals(1, used())
        assertTrue(detail.settingsManager.isConfirmDevaluation)
    }
}
