package ch.bls.vbe.features.ticket

import ch.bls.vbe.utils.ui.dialogs.MultipleActionDialog
import org.robolectric.shadows.ShadowPopupMenu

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

/** Job 29 through the running app against the backend replacement (set up as MfkDetailTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowWebSettingsCompat::class],
    instrumentedPackages = ["androidx.webkit"]
)
class TicketRefundTest {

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

    /** The purchase (another job) played over HTTP: a day ticket for tomorrow, paid by test code. */
    private fun paidTicketAtTheBackend(): String {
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
            """{"productOfferRequest":{"productValidFrom":"${LocalDate.now().plusDays(1)}","novaProductNumbers":["2361"]}}""")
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

    // Job 29: the ticket detail's menu "refund" asks the shop for its refund offer, the dialog shows it, and
    // its confirm refunds the ticket at the shop; the ticket leaves the list.
    @Test
    fun refundFromTheTicketMenuIsConfirmedAndTheTicketLeavesTheList() {
        login.signInAs("user-refund", "Anna", "Muster", "user-refund@example.org")
        val id = paidTicketAtTheBackend()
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
        idleUntil("the ticket in the list") { listed() != null }
        TicketsFragment::class.java.getDeclaredMethod("handleReservationClick", AbstractReservation::class.java)
            .apply { isAccessible = true }.invoke(list, listed())
        shadowOf(Looper.getMainLooper()).idle()
        val detail = activity.shownFragment() as TicketFragment

        // Menu -> refund: the shop's refund offer is shown for confirmation
        detail.requireView().findViewById<android.view.View>(R.id.menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(popup.menu.getItem(2).isVisible)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        idleUntil("the refund confirmation") { activity.shownFragment() is MultipleActionDialog }
        val dialog = activity.shownFragment() as MultipleActionDialog
        val confirm = activity.getString(R.string.ticket_refund_dialog_action)
        fun texts(v: android.view.View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        texts(dialog.requireDialog().window!!.decorView).first { it.text.toString() == confirm }.performClick()

        // Refunded at the shop; back on the list, which no longer shows it
        idleUntil("the list") { activity.shownFragment() is TicketsFragment }
        val shown = activity.shownFragment() as TicketsFragment
        val shownModel = ViewModelProvider(shown)[TicketsViewModel::class.java]
        idleUntil("the ticket gone") {
            shownModel.getUiStateValue().validTickets.filterIsInstance<ListItem.GeneralTicketItem>().none { it.reservation.reservationId == id }
        }
        assertTrue(shownModel.getUiStateValue().ticketRefunded)
    }
}
