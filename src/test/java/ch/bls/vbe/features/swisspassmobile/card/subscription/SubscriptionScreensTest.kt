package ch.bls.vbe.features.swisspassmobile.card.subscription

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import app.checkoutpayment.PaymentAction
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceFragment
import ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardFragment
import ch.bls.vbe.features.swisspassmobile.card.details.SubscriptionDetailsBottomSheet
import ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalFragment
import ch.bls.vbe.features.swisspassmobile.card.subscription.typeselection.SubscriptionTypeSelectionFragment
import ch.bls.vbe.features.station.search.StationSearchFragment
import ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListFragment
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork
import android.widget.TextView
import ch.bls.vbe.run.AppUnderTest
import ch.sbb.spc.CalsaRaMobileAGBActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub
import stubs.calsara.MobileCardService

/**
 * The subscriptions of the mobile-card tab, through the running app against the backend, CalsaRa
 * sign-in and CalsaRa Mobile replacements and the declining billing stand-in: the renewal from the
 * details sheet and from the renewal link, and buying a new subscription.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class SubscriptionScreensTest : AppUnderTest() {

    /** Anna of the login stand-in's users.json, whose subscriptions these screens show. */
    private val user = "anna"
    private lateinit var activity: MainActivity
    private lateinit var started: org.robolectric.android.controller.ActivityController<MainActivity>

    /**
     * A backend and a card service of their own per test (the ones before go): the GTC a test accepts there is not yet
     * accepted in the next, and the device a test activates takes none of the next one's activations.
     * The login stand-in signs the test's user in.
     */
    @Before
    fun startBackend() {
        backend.stop()
        stubs.backend = BackendStub.start(0)
        System.setProperty("vbe.backend.url", backend.baseUrl())
        System.setProperty("vbe.gateway.url", backend.gatewayUrl())
        mobileCard.stop()
        stubs.mobileCard = MobileCardService.start(0).also { System.setProperty("calsara.mobile.url", it.baseUrl()) }
        login.signInAs("anna@example.org")
    }

    /** The launcher (with the intent it is started with) fetches the API token, then starts the main screen. */
    private fun startApp(intent: Intent? = null): Intent {
        val startup = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        return shadowOf(startup).nextStartedActivity
    }

    private fun screen(): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun <T : Fragment> awaitScreen(type: Class<T>): T {
        idleUntil("${type.simpleName}, shows ${screen()::class.java.simpleName}") {
            type.isInstance(screen()) && screen().view != null
        }
        return type.cast(screen())!!
    }

    private fun forgetStarted() {
        while (shadowOf(activity).nextStartedActivityForResult != null) { }
        while (shadowOf(activity).nextStartedActivity != null) { }
    }

    /** Sign-in and activation: the card is linked at the service, the user signs in and accepts the terms. */
    private fun signInWithActiveCard() {
        mobileCard.linkCard(user, "223456789", "R-1", "Anna", "Muster", "01.04.1990")
        startApp()
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started.get()
        signIn(activity)
        forgetStarted()
        awaitScreen(CalsaRaMobileActivateDeviceFragment::class.java).requireView()
            .findViewById<View>(R.id.activate_device_btn).performClick()
        val agbLaunch = awaitLaunch(activity)
        val agb = Robolectric.buildActivity(CalsaRaMobileAGBActivity::class.java, agbLaunch.intent).setup().get()
        val webView = agb.findViewById<WebView>(ch.sbb.spc.R.id.agb_webview)
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        agb.findViewById<View>(ch.sbb.spc.R.id.next_button).performClick()
        shadowOf(activity).receiveResult(agbLaunch.intent, shadowOf(agb).resultCode, shadowOf(agb).resultIntent)
        awaitScreen(CalsaRaMobileCardFragment::class.java)
    }

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view.apply { @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class) measureAndLayoutForTest() }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** What the screen shows, its list scrolled down to the end as a user does. */
    private fun texts(fragment: Fragment): List<String> {
        val shown = linkedSetOf<String>()
        do {
            shown += nodes(composeRoot(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode).map { it.text() }.filter { it.isNotEmpty() }
        } while (scrolledDown(fragment))
        return shown.toList()
    }

    /** The screen's list moved down by most of its height, where it goes further. */
    private fun scrolledDown(fragment: Fragment): Boolean {
        val list = nodes(composeRoot(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { it.value() < it.maxValue() } == true
        } ?: return false
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, list.size.height * 0.8f)
        // The list draws its new rows with the next frame
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        return true
    }

    /** Taps the Compose element showing [text] (or the nearest clickable one holding it), scrolled to where it lies. */
    private fun tap(fragment: Fragment, text: String) {
        fun find() = nodes(composeRoot(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode).lastOrNull { clickable ->
            clickable.config.getOrNull(SemanticsActions.OnClick) != null && nodes(clickable).any { it.text().equals(text, ignoreCase = true) }
        }
        var node = find()
        while (node == null && scrolledDown(fragment)) node = find()
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The checkout sheet opened with [reservation]: the default card is paid; the billing stand-in
     * declines, and the checkout reports the failed payment (a declined card with the "queued" message).
     */
    private fun payByCardToTheDecline(reservation: ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation) {
        val sheet = awaitScreen(CheckoutPaymentConfirmationFragment::class.java)
        assertEquals(reservation.reservationId,
            CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay.reservationId)
        // Anna's default card (one of her stored payment methods) is the one chosen
        idleUntil("the default card") {
            sheet.requireView().findViewById<TextView>(R.id.payment_method_masked_alias).text.toString() == "424242xxxxxx4242"
        }
        payToTheDecline(activity, sheet.requireView(), R.id.infoDialog)
    }

    // "renew" on the details sheet opens the renewal with the backend's offer from the day after
    // the subscription ends; another start date fetches a new offer; buying asks for the current GTC,
    // and once accepted the renewal is reserved at the backend and handed on to the checkout sheet,
    // where paying by card ends at the billing stand-in's decline, reported as failed.
    @Test
    fun renewalOfferForAChosenStartDateIsReservedAfterTheGtc() {
        signInWithActiveCard()
        val card = awaitScreen(CalsaRaMobileCardFragment::class.java)
        val list = card.requireView().findViewById<RecyclerView>(R.id.subscriptions)
        idleUntil("the subscriptions") { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        list.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        clickable(awaitScreen(SubscriptionDetailsBottomSheet::class.java).requireView().findViewById(R.id.renewBtn))!!.performClick()

        val renewal = awaitScreen(SubscriptionRenewalFragment::class.java)
        idleUntil("the renewal offer") { renewal.viewModel.getState().offer != null }
        // the route subscription ends in 10 days: the renewal starts the day after
        val firstDay = LocalDate.now().plusDays(11)
        assertEquals(firstDay, renewal.viewModel.getState().offer!!.validFrom!!.toLocalDate())
        assertTrue(texts(renewal).contains(firstDay.toString("dd.MM.yyyy")))

        tap(renewal, firstDay.toString("dd.MM.yyyy"))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val chosen = LocalDate.now().plusDays(20)
        picker.updateDate(chosen.year, chosen.monthOfYear - 1, chosen.dayOfMonth)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idleUntil("the offer from the chosen day") {
            renewal.viewModel.getState().offer?.validFrom?.toLocalDate() == chosen && !renewal.viewModel.getState().fullScreenLoading
        }
        val offer = renewal.viewModel.getState().offer!!
        assertTrue(texts(renewal).contains(offer.productName))

        tap(renewal, activity.getString(R.string.global_action_ok))
        val gtc = awaitScreen(AcceptAgbBottomSheetFragment::class.java)
        val version = AcceptAgbBottomSheetFragment::class.java.getDeclaredField("acceptedVersion").apply { isAccessible = true }
        idleUntil("the current GTC version") { version.get(gtc) != "" }
        clickable(gtc.requireView().findViewById(R.id.accept))!!.performClick()

        idleUntil("the hand-on to the checkout") {
            renewal.viewModel.navigationEvent.value is PaymentAction.RequestUserPaymentConfirmation
        }
        val reservation = (renewal.viewModel.navigationEvent.value as PaymentAction.RequestUserPaymentConfirmation).reservationToPay
        assertEquals(offer.price, reservation.price)
        assertEquals(chosen, reservation.validFrom.toLocalDate())
        payByCardToTheDecline(reservation)
    }

    private fun renewalLink(renewalId: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://transit.example/railway/abo/renew?reservationId=$renewalId"))

    /** The subscriptions the app has stored (what the renewal link is looked up in). */
    private fun storedSubscriptions() = (activity.application as dagger.hilt.internal.GeneratedComponentManager<*>)
        .generatedComponent().let { c -> c.javaClass.getDeclaredField("subscriptionService2").apply { isAccessible = true }
            .get(c) as javax.inject.Provider<*> }.get().let { (it as app.service.SubscriptionService2).getCachedSubscriptions() }

    /**
     * The user leaves the app (its main screen closes), then opens the link: the launcher starts a new main screen.
     * In between, the user has opened the app once while signed in, as after any sign-in: the launcher's one-time
     * account reset (pending since the first start, whose profile refresh had nobody signed in) empties the stored
     * subscriptions at that start, and its main screen stores them again.
     */
    private fun openLink(link: Intent) {
        started.pause().stop().destroy()
        startApp()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = again.get()
        idleUntil("the stored subscriptions") { storedSubscriptions().isNotEmpty() }
        again.pause().stop().destroy()
        startApp(link)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // The renewal link starts the app, which opens the mobile-card tab and the renewal of the
    // subscription with that renewal id.
    @Test
    fun renewalLinkOpensTheRenewalOfItsSubscription() {
        signInWithActiveCard()
        val link = renewalLink("REN-1001")
        assertEquals(StartupActivity::class.java.name,
            activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        openLink(link)
        val renewal = awaitScreen(SubscriptionRenewalFragment::class.java)
        assertEquals(R.id.calsara_nav_graph, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        idleUntil("the renewal offer") { renewal.viewModel.getState().offer != null }
        assertEquals(LocalDate.now().plusDays(11), renewal.viewModel.getState().offer!!.validFrom!!.toLocalDate())
    }

    // A renewal id that matches none of the user's subscriptions leaves the card shown.
    @Test
    fun renewalLinkWithAnUnknownIdLeavesTheCardShown() {
        signInWithActiveCard()
        openLink(renewalLink("REN-9999"))
        awaitScreen(CalsaRaMobileCardFragment::class.java)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(screen() is CalsaRaMobileCardFragment)
    }

    /** Types into the focused field of the station search and taps the result row of that name. */
    /** Signed in with an active card: Buy, then a network subscription, up to the backend's product offers. */
    private fun networkOffers(): SubscriptionOfferListFragment {
        signInWithActiveCard()
        awaitScreen(CalsaRaMobileCardFragment::class.java).requireView().findViewById<View>(R.id.buy_btn).performClick()
        tap(awaitScreen(SubscriptionTypeSelectionFragment::class.java),
            activity.getString(R.string.subscription_category_selection_national_action))
        val offers = awaitScreen(SubscriptionOfferListFragment::class.java)
        idleUntil("the product offers") { offers.viewModel.uiState.offers.isNotEmpty() && !offers.viewModel.uiState.loading }
        return offers
    }

    private fun pick(view: View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        fun rows() = list.run { measure(0, 0); layout(0, 0, 1080, 1920); (0 until childCount).map { getChildAt(it) } }
        idleUntil("the station $text") { rows().any { it.findViewById<TextView>(R.id.station_name).text.toString() == text } }
        rows().first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // "buy" on the card opens the type selection; a route subscription goes through the station
    // search to the backend's offers for the route, class and start date chosen; buying one asks for the
    // current GTC, and once accepted it is reserved at the backend and handed on to the checkout sheet,
    // where paying by card ends at the billing stand-in's decline, reported as failed.
    @Test
    fun routeSubscriptionOfferForTheChosenClassAndDateIsReservedAfterTheGtc() {
        signInWithActiveCard()
        val card = awaitScreen(CalsaRaMobileCardFragment::class.java)
        card.requireView().findViewById<View>(R.id.buy_btn).performClick()
        val types = awaitScreen(SubscriptionTypeSelectionFragment::class.java)
        tap(types, activity.getString(R.string.subscription_category_selection_route_action))
        val search = awaitScreen(StationSearchFragment::class.java)
        assertTrue(search.requireArguments().getBoolean("isSubscriptionSearch"))
        pick(search.requireView(), R.id.text_input_from, "Bern")
        pick(search.requireView(), R.id.text_input_to, "Thun")

        val offers = awaitScreen(SubscriptionOfferListFragment::class.java)
        idleUntil("the route offers") { offers.viewModel.uiState.offers.isNotEmpty() && !offers.viewModel.uiState.loading }
        assertEquals("Bern", offers.viewModel.uiState.originStationName)
        assertEquals("Thun", offers.viewModel.uiState.destinationStationName)
        assertEquals(FareNetwork.Libero, offers.viewModel.uiState.fareNetwork) // from the zone subscription's offer
        assertTrue(offers.viewModel.uiState.offers.all { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2 })

        tap(offers, activity.getString(R.string.global_first_class_short))
        idleUntil("the 1st class offers") {
            offers.viewModel.uiState.offers.isNotEmpty() && offers.viewModel.uiState.offers.all { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 }
        }
        tap(offers, LocalDate.now().toString("dd.MM.yyyy"))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val chosen = LocalDate.now().plusDays(7)
        picker.updateDate(chosen.year, chosen.monthOfYear - 1, chosen.dayOfMonth)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idleUntil("the offers from the chosen day") {
            !offers.viewModel.uiState.loading && offers.viewModel.uiState.offers.isNotEmpty() &&
                offers.viewModel.uiState.offers.all { it.validFrom?.toLocalDate() == chosen }
        }

        val offer = offers.viewModel.uiState.offers.first()
        tap(offers, offer.productName)
        val gtc = awaitScreen(AcceptAgbBottomSheetFragment::class.java)
        val version = AcceptAgbBottomSheetFragment::class.java.getDeclaredField("acceptedVersion").apply { isAccessible = true }
        idleUntil("the current GTC version") { version.get(gtc) != "" }
        clickable(gtc.requireView().findViewById(R.id.accept))!!.performClick()

        idleUntil("the hand-on to the checkout") {
            offers.viewModel.navigationEvent.value is PaymentAction.RequestUserPaymentConfirmation
        }
        val reservation = (offers.viewModel.navigationEvent.value as PaymentAction.RequestUserPaymentConfirmation).reservationToPay
        assertEquals(offer.price, reservation.price)
        assertEquals(chosen, reservation.validFrom.toLocalDate())
        payByCardToTheDecline(reservation)
    }

    // A network subscription goes from the type selection straight to the backend's product
    // offers, without a route to change.
    @Test
    fun networkSubscriptionShowsTheProductOffersWithoutARoute() {
        val offers = networkOffers()
        assertEquals(null, offers.viewModel.scheduleParams)
        val shown = texts(offers)
        assertTrue(offers.viewModel.uiState.offers.all { it.productName in shown })
        assertTrue("-" !in shown) // no footer with the route's stations
    }

    // With the backend out of reach each tap on an offer fails, and each failure shows the error
    // snackbar, the second with the same text as the first.
    @Test
    fun eachFailedOfferTapShowsTheErrorSnackbar() {
        val offers = networkOffers()
        backend.stop()
        val error = activity.getString(R.string.global_general_error)
        fun shown() = nodes(composeRoot(offers.requireView())!!.semanticsOwner.unmergedRootSemanticsNode).any { it.text() == error }
        repeat(2) {
            tap(offers, offers.viewModel.uiState.offers.first().productName)
            idleUntil("the error snackbar", java.time.Duration.ofMillis(100)) { shown() }
            idleUntil("the snackbar gone", java.time.Duration.ofSeconds(1)) { !shown() }
        }
    }
}
