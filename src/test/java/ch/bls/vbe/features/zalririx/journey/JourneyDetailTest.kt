package ch.bls.vbe.features.zalririx.journey

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.auth.SharedPrefsTokenStorage
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.auth.sms.SmsAuthenticator2
import app.logging.LogSink
import app.sdk.SdkFactory
import auth.signInBySms
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailFragment
import ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment
import ch.bls.vbe.features.zalririx.journey.support.JourneySupportBottomSheet
import ch.bls.vbe.features.zalririx.journey.support.JourneySupportViewModel
import app.journey.support.ProblemType
import app.journey.support.TransportType2
import com.google.gson.JsonParser
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.internal.domains.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import tracker.PreferencesProvider
import java.security.Security

/** Job 47: the journey history of the running app (real Dagger graph) against the backend replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class JourneyDetailTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: stubs.calsara.LoginStandIn

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = stubs.calsara.LoginStandIn.start(0)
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
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as VBEApplication

    private fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    /** The user (created by this sign-in on another device) travels Bern -> Bern Wankdorf and checks out. */
    private fun finishedJourney(phone: String) {
        val prefs = app.getSharedPreferences("journey-detail-device", Context.MODE_PRIVATE)
        val logSink = object : LogSink { override fun log(log: Log) {} }
        val tokens = SharedPrefsTokenStorage(object : PreferencesProvider {
            override fun getPreferences(): SharedPreferences = prefs
        })
        zalririx.signInBySms(logSink, tokens, phone)
        val client = OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(logSink, tokens, AuthConfig())).build()
        fun post(path: String, json: String) = client.newCall(Request.Builder().url(zalririx.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }
        val tracker = JsonParser.parseString(post("v4/users/me/trackers",
            """{"checkInStationId":"8507000","trackingToken":"token-1"}""")).asJsonObject.get("id").asString
        val now = System.currentTimeMillis()
        post("v2/users/me/trackers/$tracker/eventBatches?trackingToken=token-1", """[
            {"type":"position","timestamp":${now + 60_000},"position":{"type":"Point","coordinates":[7.46550,46.96760]}},
            {"type":"checkout","timestamp":${now + 120_000},"reason":"userAction"}]""")
    }

    /** The app signs the same user in as the check-in onboarding does (SmsAuthenticator2: OTP by SMS). */
    private fun signInApp(phone: String) {
        val sdk = SdkFactory.getInstance()!!
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val authenticator = component.javaClass.getDeclaredField("smsAuthenticator").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as SmsAuthenticator2 }
        var template: String? = null
        authenticator.requestSmsOtp2(phone).subscribe({ template = it }, { throw AssertionError(it) })
        until("OTP") { template != null }
        authenticator.verifySmsOtp(zalririx.lastOtpFor(phone), template!!).subscribe({}, { throw AssertionError(it) })
        until("authorized", info = { sdk.currentAuthState }) { sdk.currentAuthState is AuthState.Authorized }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first view under [view] that listens for clicks and shows [text]. */
    private fun clickable(view: View, text: String): View? = when {
        view.hasOnClickListeners() && texts(view).contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    // Job 47: a finished journey in the history opens its detail (stations, payment state); from there the problem
    // report is sent to the tracking backend.
    @Test
    fun aJourneyOfTheHistoryOpensItsDetailAndItsProblemReportReachesTheBackend() {
        val phone = "+41791114747"
        finishedJourney(phone)
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        signInApp(phone)
        val activity = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
            .selectedItemId = R.id.check_in_nav_graph
        val host = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        while (host().navController.graph.id != R.id.check_in_nav_graph) shadowOf(Looper.getMainLooper()).runOneTask()
        host().navController.navigate(R.id.journeyDayFragment)
        val screen = { host().childFragmentManager.fragments.last() }
        until("journey listed", 30, info = { screen().view?.let(::texts) }) {
            (screen() as? JourneyDayFragment)?.view?.let { clickable(it, "Bern Wankdorf") } != null
        }
        clickable(screen().requireView(), "Bern Wankdorf")!!.performClick()
        until("journey detail", info = { screen() }) { screen() is JourneyDetailFragment && screen().view != null }
        val detail = screen().requireView()
        assertEquals("Bern", detail.findViewById<TextView>(R.id.departure_station).text.toString())
        assertEquals("Bern Wankdorf", detail.findViewById<TextView>(R.id.arrival_station).text.toString())
        assertTrue(texts(detail).toString(), texts(detail).any { it in listOf(app.getString(R.string.zalririx_transactionstatus_open),
            app.getString(R.string.zalririx_transactionstatus_settled), app.getString(R.string.zalririx_transactionstatus_draft)) })
        val journeyId = (screen() as JourneyDetailFragment).requireArguments().getString("journeyId")

        // The problem report: a forgotten check-out; sending stays off until every part of the form is set.
        detail.findViewById<View>(R.id.open_problem_report_btn).performClick()
        val sheet = { host().childFragmentManager.fragments.filterIsInstance<JourneySupportBottomSheet>().firstOrNull() }
        until("report sheet", info = { host().childFragmentManager.fragments }) { sheet()?.view != null }
        val state = { sheet()!!.viewModel.uiState.value }
        val form = { state().problemType as ProblemType.ForgotCheckout }
        (state().problemType as ProblemType.ProblemTypeSelection).onForgotCheckOutSelected()
        assertEquals("Bern", form().startStation)
        assertFalse(form().sendButton.enabled)
        form().stationSelection.onSearchTextChanged("Wankdorf")
        until("stations found", info = { form().stationSelection }) {
            form().stationSelection.stations.any { it.locationName == "Bern Wankdorf" }
        }
        form().stationSelection.onStationSelected(form().stationSelection.stations.first { it.locationName == "Bern Wankdorf" })
        assertFalse(form().sendButton.enabled)
        form().transportTypeSelection.onTypeSelected(TransportType2.VELO)
        assertFalse(form().sendButton.enabled)
        state().onMessageChanged("I rode home by bicycle and forgot to check out.")
        assertFalse(form().sendButton.enabled)
        state().onEmailChanged("rider@example")
        assertFalse("not an e-mail address", form().sendButton.enabled)
        state().onEmailChanged("rider@example.com")
        assertTrue(form().sendButton.enabled)
        form().sendButton.onClick()

        until("report at the backend") { zalririx.supportRequestsOf(phone).isNotEmpty() }
        val request = zalririx.supportRequestsOf(phone).single()
        assertEquals(journeyId, request.get("journeyId").asString)
        assertEquals("rider@example.com", request.get("requesterEmail").asString)
        assertEquals(JourneySupportViewModel.SUBJECT_FORGOT_CHECKOUT, request.get("subject").asString)
        val body = request.get("body").asString
        listOf("Bern", "Bern Wankdorf", "VELO", "I rode home by bicycle and forgot to check out.").forEach {
            assertTrue(body, body.contains(it))
        }
        // The sheet closes and the detail confirms the report.
        until("report confirmed", info = { screen() }) {
            sheet() == null && (screen() as? JourneyDetailFragment)?.view?.findViewById<View>(R.id.success_message)?.visibility == View.VISIBLE
        }
    }
}
