package ch.bls.vbe.features.mfk.detail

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
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailLocationBasedFooter
import ch.bls.vbe.domain.model.LocationElement
import app.stationlist2.StationItem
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
import calsara.login.accessTokenFor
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

/** Jobs 35 and 36 through the running app against the backend replacement (set up as AppStartTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class MfkDetailTest {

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
            login = LoginStandIn.start(0)
            backend = BackendStub.start(0, login.baseUrl())
            zalririx = ZalririxBackend.start(0)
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

    /**
     * The purchase (another job) played over HTTP, paid by test code: by default a 6-ride route card
     * Bern - Münsingen.
     */
    private fun paidMfkAtTheBackend(
        offerRequest: String = """{"routeOfferRequest":{"novaProductNumbers":["5361"],"route":{"origin":"8507000","destination":"8507004","productValidFrom":"${LocalDate.now()}"}}}"""
    ): String {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val appToken = http.newCall(Request.Builder().url(backend.gatewayUrl() + "token")
            .header("Authorization", okhttp3.Credentials.basic("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET"))
            .post("grant_type=client_credentials".toRequestBody("application/x-www-form-urlencoded".toMediaType())).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        val userToken = login.accessTokenFor("user-mfk", "Anna", "Muster", "user-mfk@example.org")
        fun post(path: String, body: String) = http.newCall(Request.Builder().url(backend.baseUrl() + path)
            .header("Authorization", "Bearer $appToken").header("token", userToken)
            .post(body.toRequestBody(json)).build()).execute().use { JsonParser.parseString(it.body!!.string()) }
        val offerId = post("vbe/external/app/v2/offers", offerRequest)
            .asJsonArray.first().asJsonObject.entrySet().first().value.asJsonObject["offerID"].asString
        val reservation = post("vbe/external/app/v2/reservations",
            """{"createReservationRequest":{"offerID":"$offerId","person":{"firstName":"Anna","lastName":"Muster","birthDate":"1985-03-07"}}}""")
        val id = reservation.asJsonObject.entrySet().first().value.asJsonObject["reservationID"].asString
        backend.markPaid(id)
        return id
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
        login.signInAs("user-mfk", "Anna", "Muster", "user-mfk@example.org")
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

    // Jobs 35 + 36: the list's MFK opens its detail with 6 rides left; devaluing one from Bern uses a ride
    // at the shop and opens the ride ticket with its countdown.
    @Test
    fun devaluingARideUsesItAndShowsItsTicket() {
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
        val rides = detail.requireView().findViewById<RecyclerView>(R.id.journey_recycler_view).adapter!!
        assertEquals(6, rides.itemCount)
        assertEquals(0, rides.getItemViewType(0))

        // Confirmation switched off in the settings, then the route's first end (Bern)
        detail.settingsManager.setConfirmDevaluation(false)
        val footer = detail.requireView().findViewById<MfkDetailDepartureBasedFooter>(R.id.departure_based_footer).binding
        // LoadingButtonView puts its listener on its inner button
        fun clickable(v: android.view.View): android.view.View? = if (v.hasOnClickListeners()) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(footer.departureStation1)!!.performClick()
        idleUntil("the ride ticket") { activity.shownFragment() is MfkRalreNexFragment }
        val ticket = activity.shownFragment().requireView()
        val countdown = ticket.findViewById<TextView>(R.id.tv_count_down_timer).text.toString()
        assertTrue(countdown, countdown.startsWith("Valid for 02h 59m"))
        assertEquals("Bern - Münsingen", ticket.findViewById<TextView>(R.id.tv_from_station_value).text.toString())

        // The shop holds one ride used; back on the detail it is listed as used, five left.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val card = ViewModelProvider(detail)[MfkDetailViewModel::class.java].reservation.value as MultiJourneyReservation
        assertEquals(1, card.reservationStatus.contentMultiJourney!!.numberOfJourneysUsed)
        val shown = (activity.shownFragment() as MfkDetailFragment).requireView()
            .findViewById<RecyclerView>(R.id.journey_recycler_view).adapter!!
        assertEquals(listOf(1, 0, 0, 0, 0, 0), (0 until shown.itemCount).map(shown::getItemViewType))
    }

    // Job 35 for a zone card: its footer takes the departure station from the MFK station list; devaluing
    // from Bern (zone 100) uses a ride at the shop and opens the ride ticket.
    @Test
    fun devaluingARideOfAZoneCardFromTheChosenStation() {
        val id = paidMfkAtTheBackend(
            """{"zonesOfferRequest":{"novaProductNumbers":["10974"],"zoneCodes":["100"],"tariffOwner":446,"validFrom":"${LocalDate.now()}"}}""")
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
        assertEquals(android.view.View.GONE, detail.requireView().findViewById<android.view.View>(R.id.departure_based_footer).visibility)
        val footer = detail.requireView().findViewById<MfkDetailLocationBasedFooter>(R.id.location_based_footer)
        assertEquals(android.view.View.VISIBLE, footer.visibility)
        assertEquals(android.view.View.GONE, footer.binding.primaryBtn.visibility)

        // The MFK station list hands back Bern as the departure station
        detail.settingsManager.setConfirmDevaluation(false)
        detail.parentFragmentManager.setFragmentResult("RESULT_KEY_STATION_SELECTION", androidx.core.os.bundleOf(
            "DATA_KEY_SELECTED_STATION" to StationItem(LocationElement("8507000", "Bern", 7.439131, 46.948832), false)))
        idleUntil("the chosen station") { footer.binding.currentStation.text.toString() == "Bern" }
        fun clickable(v: android.view.View): android.view.View? = if (v.hasOnClickListeners()) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(footer.binding.primaryBtn)!!.performClick()
        idleUntil("the ride ticket") { activity.shownFragment() is MfkRalreNexFragment }
        val card = ViewModelProvider(detail)[MfkDetailViewModel::class.java].reservation.value as MultiJourneyReservation
        assertEquals(1, card.reservationStatus.contentMultiJourney!!.numberOfJourneysUsed)
        assertEquals("Bern", card.reservationStatus.contentMultiJourney!!.journeys.single().origin.name)
    }
}
