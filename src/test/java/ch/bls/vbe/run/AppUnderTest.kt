package ch.bls.vbe.run

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.auth.SharedPrefsTokenStorage
import app.auth.sms.SmsAuthenticator2
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.di2.ZalririxSdkComponentHolder
import app.logging.LogSink
import app.sdk.SdkFactory
import app.tickets.ListItem
import auth.signInBySms
import calsara.login.FakeAndroidKeyStore
import calsara.login.accessTokenOfTheSignedInUser
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.selvodor.SelvoDorFragment
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.ticketlist.TicketsViewModel
import ch.bls.vbe.features.zalririx.ShadowLocationServices
import ch.bls.vbe.features.zalririx.checkin.CheckInSliderView
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment
import ch.sbb.spc.CustomTabActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant as SdkInstant
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.tracking.TrackingServiceImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import position.ManualPositions
import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn
import stubs.calsara.MobileCardService
import stubs.datatrans.DatatransStandIn
import stubs.zalririx.ZalririxBackend
import timesync.ClockReading
import timesync.TimeSource
import tracker.JourneyTrackingImpl
import tracker.PreferencesProvider
import java.net.HttpURLConnection
import java.net.URL
import java.security.Security
import java.time.Duration
import java.util.Base64
import java.util.TimeZone

/**
 * A screen test of the app (VBEApplication under Robolectric) on a phone in Switzerland with its key store, against
 * the stubs started in-process for the test class; and the steps such tests take: waiting for the state they check,
 * the CalsaRa sign-in through its custom tab, the device's position, calls of the backend as the signed-in customer.
 */
abstract class AppUnderTest {

    companion object {
        /** The stubs of the test class that runs. */
        lateinit var stubs: Stubs
        private lateinit var defaultZone: TimeZone

        @BeforeClass
        @JvmStatic
        fun startPhoneAndStubs() {
            // The shop's times are Swiss local times: the phone is in Switzerland
            defaultZone = TimeZone.getDefault()
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zurich"))
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forID("Europe/Zurich"))
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            // The test class's own stubs, whatever URL settings an earlier test left
            Stubs.settings.forEach(System::clearProperty)
            stubs = Stubs.start()
            // The phone's browser has a CalsaRa session of a user without data of their own; a test chooses
            // another one with login.signInAs
            stubs.login?.signInAs("user-1", "Anna", "Muster", "anna@example.org")
        }

        @AfterClass
        @JvmStatic
        fun stopPhoneAndStubs() {
            // The tracking SDK's process-wide singletons go, as when the app's process ends
            SdkFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            ZalririxSdkComponentHolder::class.java.getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            stubs.stop()
            Security.removeProvider("AndroidKeyStore")
            // The test WorkManager a check-in test made goes; later tests get the process's own again
            androidx.work.impl.WorkManagerImpl.setDelegate(null)
            TimeZone.setDefault(defaultZone)
            org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(defaultZone))
        }
    }

    protected val backend: BackendStub get() = stubs.backend!!
    protected val zalririx: ZalririxBackend get() = stubs.zalririx!!
    protected val login: LoginStandIn get() = stubs.login!!
    protected val datatrans: DatatransStandIn get() = stubs.datatrans!!
    protected val mobileCard: MobileCardService get() = stubs.mobileCard!!

    protected val app get() = RuntimeEnvironment.getApplication() as VBEApplication

    /** How far the main looper's clock moves on at each turn of [idleUntil]; zero: only what is due runs. */
    protected open val timePassingWhileWaiting: Duration = Duration.ZERO

    /**
     * Lets the main looper run (and the stubs answer) until [condition] holds, for at most 20 seconds; its clock moves
     * on by [passing] at each turn.
     */
    protected fun idleUntil(what: String, passing: Duration = timePassingWhileWaiting, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            if (passing.isZero) shadowOf(Looper.getMainLooper()).idle()
            else shadowOf(Looper.getMainLooper()).idleFor(passing)
            Thread.sleep(20)
        }
    }

    /**
     * Compose's main-thread dispatcher lives as long as the process; the main looper and its choreographer are new for
     * each test. What it had handed them when the test before ended (the next frame, a batch of work) is gone with them:
     * it hands that on again, as the new test's, so that the screens of this test recompose.
     */
    @org.junit.Before
    fun composeWorkOfTheEarlierTestHandedOn() {
        val type = androidx.compose.ui.platform.AndroidUiDispatcher::class.java
        val main = type.getMethod("access\$getMain\$delegate\$cp").invoke(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as kotlin.coroutines.CoroutineContext)[kotlin.coroutines.ContinuationInterceptor] ?: return
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        val choreographer = android.view.Choreographer.getInstance()
        field("choreographer").set(dispatcher, choreographer)
        if (field("scheduledFrameDispatch").getBoolean(dispatcher)) choreographer.postFrameCallback(callback as android.view.Choreographer.FrameCallback)
        if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (field("handler").get(dispatcher) as android.os.Handler).post(callback as Runnable)
    }

    /** The start command's driver, where the test runs the app through it. */
    protected open val driver: AppDriver? = null

    /**
     * Lets the main looper run (through the [driver], where there is one) until [check] holds, for at most [seconds];
     * the failure says [info].
     */
    fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            driver?.settle(maxMillis = 200, quietMillis = 0) ?: shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    /** The activity the app started for a result next (the custom tab of the sign-in). */
    protected fun awaitLaunch(activity: Activity): ShadowActivity.IntentForResult {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was launched")
    }

    /** The screen shown in the selected tab of the main screen. */
    protected fun MainActivity.shownFragment(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /**
     * The app from its launcher (signed in through the CalsaRa tab when [signedIn]) on the Tickets tab: the ticket [id]
     * is fetched and kept as the list does with a new one, then its row is tapped. The activity comes back with the
     * ticket's screen on top, with the list's model.
     */
    protected fun openTicketFromTheList(id: String, signedIn: Boolean = true): Pair<MainActivity, TicketsViewModel> {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (signedIn) signIn(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.shownFragment() as TicketsFragment
        val listModel = ViewModelProvider(list)[TicketsViewModel::class.java]
        listModel.downloadTicket(id)
        idleUntil("the ticket in the list") { listModel.listed(id) != null }
        TicketsFragment::class.java.getDeclaredMethod("handleReservationClick", AbstractReservation::class.java)
            .apply { isAccessible = true }.invoke(list, listModel.listed(id))
        shadowOf(Looper.getMainLooper()).idle()
        return activity to listModel
    }

    /**
     * Until the customer has accepted the current GTC (the first purchase), the purchase flow's GTC sheet asks
     * first; it is accepted once it has loaded the current version. Then the checkout sheet opens.
     */
    protected fun acceptGtcIfAsked(activity: MainActivity) {
        idleUntil("the GTC sheet or the checkout sheet") {
            activity.shownFragment() is AcceptAgbBottomSheetFragment || activity.shownFragment() is CheckoutPaymentConfirmationFragment
        }
        (activity.shownFragment() as? AcceptAgbBottomSheetFragment)?.let { gtc ->
            val version = AcceptAgbBottomSheetFragment::class.java.getDeclaredField("acceptedVersion").apply { isAccessible = true }
            idleUntil("the current GTC") { (version.get(gtc) as String).isNotEmpty() }
            clickable(gtc.requireView().findViewById(R.id.accept))!!.performClick()
        }
        idleUntil("the checkout sheet") { activity.shownFragment() is CheckoutPaymentConfirmationFragment }
    }

    /** The valid ticket [id] as the ticket list shows it, if it does. */
    protected fun TicketsViewModel.listed(id: String): AbstractReservation? =
        getUiStateValue().validTickets.filterIsInstance<ListItem.GeneralTicketItem>().map { it.reservation }
            .singleOrNull { it.reservationId == id }

    /**
     * Sign-in as the CalsaRa tab does it, as the user the login stand-in signs in: its login button, the CalsaRa page
     * in a custom tab, the redirect.
     */
    protected fun signIn(activity: MainActivity) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.calsara_nav_graph
        idleUntil("the CalsaRa login") { (activity.shownFragment() as? CalsaRaMobileLoginFragment)?.view != null }
        signInOnTheCalsaRaPage(activity) {
            activity.shownFragment().requireView().findViewById<View>(R.id.login_with_calsara_btn).performClick()
        }
    }

    /** The same sign-in from the check-in tab's gate: its login button (a LoadingButtonView) opens the CalsaRa page. */
    protected fun signInOnTheCheckInGate(activity: MainActivity) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.check_in_nav_graph
        until("the check-in gate") { activity.shownFragment() is AuthenticationOverlayFragment }
        signInOnTheCalsaRaPage(activity) {
            clickable(activity.shownFragment().requireView().findViewById(R.id.login_bt))!!.performClick()
        }
    }

    /** The login button [tapLogin] taps opens the CalsaRa page in a custom tab, which redirects back into the app. */
    private fun signInOnTheCalsaRaPage(activity: MainActivity, tapLogin: () -> Unit) {
        while (shadowOf(activity).nextStartedActivityForResult != null) { }
        tapLogin()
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

    /**
     * The app from its launcher, location on, on the ticket hub that the Tickets tab's "BUY TICKET" opens; with a
     * [user], at Bern and signed in through the CalsaRa tab with their card ([addCard]) at the backend.
     */
    protected fun openTheTicketHub(user: String? = null): MainActivity {
        user?.let {
            login.signInAs(it, "Anna", "Muster", "anna@example.org")
            addCard()
        }
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (user == null) locationOn(activity)
        else {
            deviceAtBern(activity)
            signIn(activity)
        }
        check((activity as ch.bls.vbe.base.BaseActions).isHighAccuracyLocationEnabled()) { "location is off" }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        idleUntil("the ticket list") { (activity.shownFragment() as? TicketsFragment)?.view != null }
        clickText(activity, "BUY TICKET")
        idleUntil("the ticket hub") { (activity.shownFragment() as? SelvoDorFragment)?.view != null }
        return activity
    }

    /** The list laid out at full height (as on a phone, all rows of these short lists show). */
    protected fun RecyclerView.layOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /** The view itself or the first one inside it that listens for clicks (LoadingButtonView puts its listener on its inner button). */
    protected open fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    /** Taps the Compose element that shows [text], once it shows. */
    protected fun clickText(activity: MainActivity, text: String) {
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

    /** The texts shown under [view]. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The device at Bern station: location on (as the application and [context] see it), the app allowed to use it,
     * or not.
     */
    protected fun deviceAtBern(context: Context = app, permitted: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        else shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOf<Context>(app, context).distinct().forEach(::locationOn)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(ShadowFusedLocationProvider.at(46.94890, 7.43925))
    }

    /** Location switched on, GPS and network (as the location manager of [context] sees it). */
    protected fun locationOn(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** An access token of the customer the login stand-in signs in, for calls made by test code. */
    protected open fun customerToken(): String = login.accessTokenOfTheSignedInUser()

    /** A call of the backend replacement as the signed-in customer (app token plus a user token). */
    protected fun call(method: String, path: String, body: String? = null, userToken: String = customerToken()): String {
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

    /** The customer's Visa card among the account's payment methods at the backend. */
    protected fun addCard() {
        call("PUT", "customer/account/v1/profile/paymentmethods/alias-visa-1",
            """{"paymentMethod":"VIS","maskedCC":"424242xxxxxx4242","expM":12,"expY":2099}""")
    }

    /** Chooses the customer's card ([addCard]) among the payment methods of the checkout sheet's view [checkout]. */
    protected fun chooseTheCard(checkout: View) {
        checkout.findViewById<View>(R.id.toggle_payment_methods).performClick()
        val methods = checkout.findViewById<RecyclerView>(R.id.payment_methods_rv)
        idleUntil("the card in the list") { methods.layOut().childCount == 1 }
        methods.getChildAt(0).performClick()
        idleUntil("the chosen card") {
            checkout.findViewById<TextView>(R.id.payment_method_masked_alias).text.toString() == "424242xxxxxx4242"
        }
    }

    /**
     * Pays by the chosen card in the checkout sheet's view [checkout], its own GTC accepted where it shows them: the
     * billing stand-in declines, and the checkout reports the failed payment at its destination [failure] (a declined
     * card is a PaymentFailure, which the checkout reports with its "pending" (queued) message).
     */
    protected fun payToTheDecline(activity: MainActivity, checkout: View, failure: Int) {
        if (checkout.findViewById<View>(R.id.gtc_layout).visibility == View.VISIBLE) {
            checkout.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch).isChecked = true
        }
        val before = datatrans.requests().size
        clickable(checkout.findViewById(R.id.pay_btn))!!.performClick()
        idleUntil("the failure") { activity.navController.currentDestination?.id == failure }
        assertEquals(listOf("POST /payment"), datatrans.requests().drop(before))
        assertEquals(activity.getString(R.string.dialog_twint_not_installed_title),
            activity.navController.currentBackStackEntry!!.arguments!!.getString("title"))
    }

    /**
     * The purchase played over HTTP: the shop's first offer for [offerRequest], reserved for Anna
     * Muster and paid by test code; gives the reservation's id.
     */
    protected fun paidReservationAtTheBackend(offerRequest: String, userToken: String = customerToken()): String {
        val offerId = JsonParser.parseString(call("POST", "vbe/external/app/v2/offers", offerRequest, userToken))
            .asJsonArray.first().asJsonObject.entrySet().first().value.asJsonObject["offerID"].asString
        val reservation = JsonParser.parseString(call("POST", "vbe/external/app/v2/reservations",
            """{"createReservationRequest":{"offerID":"$offerId","person":{"firstName":"Anna","lastName":"Muster","birthDate":"1985-03-07"}}}""",
            userToken))
        val id = reservation.asJsonObject.entrySet().first().value.asJsonObject["reservationID"].asString
        backend.markPaid(id)
        return id
    }

    /** The app's SMS sign-in as the check-in onboarding does it (the app's SmsAuthenticator2: OTP by SMS, token exchange). */
    protected fun signInApp(phone: String): SmsAuthenticator2 {
        val sdk = SdkFactory.getInstance()!!
        val authenticator = fromTheAppsGraph("smsAuthenticator") as SmsAuthenticator2
        var template: String? = null
        authenticator.requestSmsOtp2(phone).subscribe({ template = it }, { throw AssertionError(it) })
        until("OTP") { template != null }
        var verified = false
        authenticator.verifySmsOtp(zalririx.lastOtpFor(phone), template!!).subscribe({ verified = true }, { throw AssertionError(it) })
        // The app's session is set after the SDK's state changes
        until("authorized", info = { sdk.currentAuthState }) {
            verified && sdk.currentAuthState is AuthState.Authorized && authenticator.isAuthenticated
        }
        return authenticator
    }

    /** What the app's Dagger graph provides under [name]. */
    private fun fromTheAppsGraph(name: String): Any? {
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        return component.javaClass.getDeclaredField(name).apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() }
    }

    /** Registers the user at the tracking backend, as the check-in onboarding's phone step does. */
    protected fun register(phone: String) {
        val svc = fromTheAppsGraph("zalririxService") as ch.bls.vbe.data.remote.checkin.ZalririxService
        svc.createUser(ch.bls.vbe.data.model.checkin.CreateUserRequestDto(phone, "en")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
    }

    /** Signs the SDK's user out, if one is signed in. */
    protected fun signOut() {
        val sdk = SdkFactory.getInstance() ?: return
        // A journey an earlier test ended may still be closing: its events are sent before the user can sign out.
        if (sdk.currentAuthState is AuthState.Authorized) {
            until("tracker closed", info = { (sdk.journeyTracking() as JourneyTrackingImpl).getTrackerStateMachine().getState() }) { runCatching { sdk.logout() }.isSuccess.also { if (!it) runDueWork() } }
        }
        until("signed out", info = { sdk.currentAuthState }) { sdk.currentAuthState !is AuthState.Authorized }
    }

    /**
     * Signs in as the check-in onboarding does: the user registered first (its phone step), the SMS sign-in, then the
     * GTC acceptance and the user-details sync (name and date of birth at the backend).
     */
    protected fun signIn(phone: String, register: Boolean = true): ZalririxSdk {
        val sdk = SdkFactory.getInstance()!!
        signOut()
        if (register) register(phone)
        val user = signInApp(phone).session!!.user
        result<Any, com.zalririx.sdk.api.services.User.SetAcceptedGtcsDispatcher> {
            user.setAcceptedGtcs(com.zalririx.sdk.api.domains.user.AcceptedGtcs.create(SdkInstant.now(), "1", "gtc"), it)
        }
        result<Any, com.zalririx.sdk.api.services.User.SetAcceptedPpDispatcher> {
            user.setAcceptedPp(com.zalririx.sdk.api.domains.user.AcceptedPp.create(SdkInstant.now(), "1", "pp"), it)
        }
        val details = result<com.zalririx.sdk.api.domains.user.UserDetails, com.zalririx.sdk.api.services.User.GetUserDetailsDispatcher> {
            user.getUserDetails(it)
        }
        result<Any, com.zalririx.sdk.api.services.User.SetUserDetailsDispatcher> {
            user.setUserDetails(details.withUpdatedPersonalInfo("Anna", "Muster", "1990-03-07"), it)
        }
        return sdk
    }

    /** Calls an SDK API with a dispatcher of the given type and waits for its onResult. */
    inline fun <R, reified D> result(crossinline call: (D) -> Unit): R {
        val results = java.util.concurrent.LinkedBlockingQueue<Any>()
        val dispatcher = java.lang.reflect.Proxy.newProxyInstance(D::class.java.classLoader, arrayOf(D::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> results.add(if (method.name == "onResult") args!![0] else method.name).let { null }
            }
        } as D
        call(dispatcher)
        var r: Any? = null
        until("SDK result") { r = results.poll(); r != null }
        @Suppress("UNCHECKED_CAST")
        return r as R
    }

    /** The device as check-in needs it: location granted at Bern, the tracking service, the job scheduler. */
    protected class Device(val at: (Double, Double) -> Unit, val runDueWork: () -> Unit) {
        val atBern = { at(7.43911, 46.94901) }
    }

    protected fun device(): Device {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        bindTrackingService()
        ShadowLocationServices.setPosition(7.43911, 46.94901)
        // WorkManager's test driver stands for the device's job scheduler: it runs the flushing of the tracker's events.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().build())
        val positions = ManualPositions(object : app.logging.LogSink { override fun log(log: Log) {} }, app,
            app.getSharedPreferences("checkin-positions", 0))
        ZalririxSdkComponentHolder.getOrCreateComponent(app).positionMonitor().setFakePositionProvider(positions)
        return Device(
            at = { longitude, latitude ->
                positions.send(PositionEvent(GeoJsonPoint.create(longitude, latitude), LocationProvider.values()[0], 5f,
                    ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            },
            runDueWork = ::runDueWork)
    }

    /** The app's tracking service, which the app binds whenever its trackers need it. */
    protected fun bindTrackingService() {
        val service = Robolectric.buildService(TrackingServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingServiceImpl::class.java), service.onBind(Intent())
        )
    }

    /** Runs the tracker's flushing work that is due (the test WorkManager's driver stands for the job scheduler). */
    protected fun runDueWork() {
        val driver = androidx.work.testing.WorkManagerTestInitHelper.getTestDriver(app) ?: return
        androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("ZalririxFlushing").get()
            .filter { it.state == androidx.work.WorkInfo.State.ENQUEUED }
            .forEach { runCatching { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) } }
    }

    /** Starts the app and opens the check-in tab; gives the tab's current screen. */
    protected fun openCheckInTab(): () -> Fragment {
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.check_in_nav_graph
        return { activity.shownFragment() }
    }

    /**
     * The app started with the user [phone] signed in to check-in, who finished a journey on another device
     * ([finishedJourney]), on the journeys screen of the check-in tab; gives the tab's navigation host.
     */
    protected fun openJourneyHistory(phone: String): () -> NavHostFragment {
        finishedJourney(phone)
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        signInApp(phone)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.check_in_nav_graph
        val host = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        // The tab's controller goes to the journeys screen directly, before the tab's gate (which would lead a
        // signed-in user on to the check-in screen) gets its turn.
        while (host().navController.graph.id != R.id.check_in_nav_graph) shadowOf(Looper.getMainLooper()).runOneTask()
        host().navController.navigate(R.id.journeyDayFragment)
        return host
    }

    /** Slides the knob of the check-in screen's slide control by dx pixels and lets go. */
    protected fun slide(slider: CheckInSliderView, dx: Float) {
        val knob = slider.findViewById<View>(R.id.drag_container)
        fun event(action: Int, x: Float) = android.view.MotionEvent.obtain(0, 0, action, x, 10f, 0)
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, 10f))
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, 10f + dx))
        knob.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, 10f + dx))
    }

    /** The user (created by this sign-in on another device) travels Bern -> Bern Wankdorf and checks out. */
    protected fun finishedJourney(phone: String) {
        val prefs = app.getSharedPreferences("other-device", Context.MODE_PRIVATE)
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
}
