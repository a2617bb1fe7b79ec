package ch.bls.vbe.features.schedule.offer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.net.ConnectivityManager
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment
import app.tickets.ListItem
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.ticketlist.TicketsViewModel
import ch.bls.vbe.run.AppUnderTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.schedule.travel.TripListAdapter
import ch.bls.vbe.features.schedule.travel.TripsFragment
import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment
import ch.bls.vbe.features.station.search.StationSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.util.OpenHashSet

/**
 * Offers and their purchase through the running app against the backend replacement,
 * the CalsaRa sign-in stand-in and the declining billing stand-in (set up as MfkDetailTest does).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class OfferListTest : AppUnderTest() {

    private fun MainActivity.currentScreen(): Fragment = shownFragment()

    /** Types into the focused field of the station search and taps the result row of that name. */
    private fun pick(view: View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        fun rows() = list.layOut().let { (0 until it.childCount).map(it::getChildAt) }
        idleUntil("station $text") { rows().any { it.findViewById<TextView>(R.id.station_name).text.toString() == text } }
        rows().first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Schedule tab -> search Thun - Bern -> a trip's details -> "show tickets". */
    private fun openOffersForATrip(signedIn: Boolean = false): Pair<MainActivity, OfferListFragment> {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        if (signedIn) {
            // Signed in through the CalsaRa tab, back to the schedule tab
            signIn(activity)
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.schedule_nav_graph
            shadowOf(Looper.getMainLooper()).idle()
        }
        ScheduleFragment::class.java.getDeclaredMethod("startTripSearch").apply { isAccessible = true }
            .invoke(activity.currentScreen())
        shadowOf(Looper.getMainLooper()).idle()
        val search = (activity.currentScreen() as StationSearchFragment).requireView()
        pick(search, R.id.text_input_from, "Thun")
        pick(search, R.id.text_input_to, "Bern")
        idleUntil("the trip list") { activity.currentScreen() is TripsFragment }
        val list = activity.currentScreen().requireView().findViewById<RecyclerView>(R.id.list_rv)
        val adapter = list.adapter as TripListAdapter
        idleUntil("a trip") { (0 until adapter.itemCount).any { adapter.getTripAt(it) != null } }
        list.layOut()
        (0 until list.childCount).map(list::getChildAt)
            .first { adapter.getTripAt(list.getChildAdapterPosition(it)) != null }
            .findViewById<View>(R.id.trip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.currentScreen() as TripDetailsBottomSheetFragment
        clickable(sheet.requireView().findViewById(R.id.display_offers_btn))!!.performClick()
        idleUntil("the offer list") { activity.currentScreen() is OfferListFragment }
        return activity to activity.currentScreen() as OfferListFragment
    }

    private fun shownOffers(fragment: OfferListFragment): List<RouteOffer> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        return (0 until list.childCount).map { (list.getChildAt(it) as OfferCardView) }
            .map { card -> OfferCardView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(card) }
            .map { (it as offerlist.OfferItem).offer }.filterIsInstance<RouteOffer>()
    }

    /** Waits until every offer load of the list's model has ended: one ending later would replace newer offers. */
    private fun awaitLoads(fragment: OfferListFragment) {
        val model = ViewModelProvider(fragment)[OfferListViewModel::class.java]
        val loads = OfferListViewModel::class.java.getDeclaredField("disposables").apply { isAccessible = true }.get(model)
        val resources = CompositeDisposable::class.java.getDeclaredField("resources").apply { isAccessible = true }
        idleUntil("the offer loads") {
            (resources.get(loads) as OpenHashSet<*>?)?.keys()?.filterIsInstance<Disposable>().orEmpty().all { it.isDisposed }
        }
    }

    // "show tickets" lists the Thun - Bern offers the shop prices for the trip; first class and
    // return each ask the shop again and list its offers for that class or direction.
    @Test
    fun showTicketsListsTheShopsOffersForTheTripByClassAndDirection() {
        val (_, fragment) = openOffersForATrip()
        idleUntil("second-class offers") { shownOffers(fragment).isNotEmpty() }
        val second = shownOffers(fragment)
        second.forEach {
            assertEquals("Thun", it.origin.name)
            assertTrue(it.destination.name, it.destination.name.startsWith("Bern"))
            assertEquals(TripTypeCode.EINFACH, it.tripTypeCode)
        }
        val person = second.first { !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_2, person.travellerInformation.classTypeCode)

        val view = fragment.requireView()
        view.findViewById<View>(R.id.class_type_selector).findViewById<View>(R.id.left_item).performClick()
        idleUntil("first-class offers") { shownOffers(fragment).any { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 } }
        val first = shownOffers(fragment).first { it.productName == person.productName && !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_1, first.travellerInformation.classTypeCode)
        assertTrue("${first.price} > ${person.price}", first.price.amountInCents > person.price.amountInCents)

        awaitLoads(fragment)
        view.findViewById<View>(R.id.trip_type_selector).findViewById<View>(R.id.right_item).performClick()
        idleUntil("return offers") { shownOffers(fragment).any { it.tripTypeCode == TripTypeCode.RETOUR } }
        val back = shownOffers(fragment).first { it.productName == person.productName && !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_1, back.travellerInformation.classTypeCode)
        assertTrue("${back.price} > ${first.price}", back.price.amountInCents > first.price.amountInCents)
    }

    private fun buyButtonOf(fragment: OfferListFragment, productName: String): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        val card = (0 until list.childCount).map { list.getChildAt(it) as OfferCardView }.first {
            val item = OfferCardView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(it) as offerlist.OfferItem
            item.offer.productName == productName && !item.offer.isNonPerson
        }
        return clickable(card.findViewById(R.id.buy_btn))!!
    }

    // Buying an offer creates the reservation and opens the checkout sheet; a card is chosen,
    // the GTC accepted, an unknown voucher code refused with its message, a known one applied and removed;
    // paying by card reaches the billing stand-in, which declines, and the checkout reports the failure.
    @Test
    fun checkoutChoosesCardAndVoucherAndReportsTheDeclinedCardPayment() {
        login.signInAs("user-offers", "Anna", "Muster", "anna@example.org")
        addCard()
        val (activity, fragment) = openOffersForATrip(signedIn = true)
        idleUntil("offers") { shownOffers(fragment).isNotEmpty() }
        val offer = shownOffers(fragment).first { !it.isNonPerson }
        buyButtonOf(fragment, offer.productName).performClick()
        acceptGtcIfAsked(activity)
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val reservation = CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay
        assertTrue(JSONObject(call("GET", "vbe/external/app/v2/reservations/${reservation.reservationId}?format=HTML")).toString()
            .contains(reservation.reservationId))
        val view = sheet.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals(offer.productName, text(R.id.product_name))
        assertEquals(offer.price.toString(), text(R.id.payment_method_amount))

        // No default method: the card is chosen from the customer's methods
        chooseTheCard(view)

        // An unknown voucher code is refused with its message; a known one takes its value off the price, then is removed
        enterVoucher(view, "BLS-NIX-99")
        val code = view.findViewById<TextView>(R.id.voucher_code_input)
        val input = view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.voucher_input_layout)
        idleUntil("the refusal") { !input.error.isNullOrEmpty() }
        assertEquals(sheet.getString(R.string.purchase_overview_error_voucher_invalid), input.error.toString())
        code.text = "BLS-GUT-10"
        view.findViewById<View>(R.id.voucher_code_verification_btn).performClick()
        idleUntil("the voucher") {
            text(R.id.voucher_code1_name) == "BLS-GUT-10" && view.findViewById<View>(R.id.voucher_code1_name).visibility == View.VISIBLE
        }
        assertEquals(offer.price.amountInCents - 10, text(R.id.payment_method_amount).filter(Char::isDigit).toInt())
        view.findViewById<View>(R.id.voucher_code1_remove).performClick()
        idleUntil("the removal") { view.findViewById<View>(R.id.voucher_code1_name).visibility != View.VISIBLE }
        assertEquals(offer.price.toString(), text(R.id.payment_method_amount))

        // The GTC of the ticket, where it has its own, must be accepted in the sheet before buying
        val gtc = view.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch)
        if (view.findViewById<View>(R.id.gtc_layout).visibility == View.VISIBLE) {
            assertTrue(!clickable(view.findViewById(R.id.pay_btn))!!.isEnabled)
            gtc.isChecked = true
        }

        // Paying by card: the billing stand-in declines and the checkout reports the payment as failed
        payToTheDecline(activity, view, R.id.offerInfoDialog)
    }

    // The purchase's GTC sheet opened while the phone was offline: back online, Accept loads the current
    // GTC and accepts that version at the backend, and the checkout opens.
    @Test
    fun gtcSheetOpenedOfflineAcceptsTheCurrentVersionOnceOnline() {
        login.signInAs("user-gtc-offline", "Anna", "Muster", "anna@example.org")
        val (activity, fragment) = openOffersForATrip(signedIn = true)
        idleUntil("offers") { shownOffers(fragment).isNotEmpty() }
        val offer = shownOffers(fragment).first { !it.isNonPerson }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        buyButtonOf(fragment, offer.productName).performClick()
        idleUntil("the GTC sheet") { activity.currentScreen() is AcceptAgbBottomSheetFragment }
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val gtc = activity.currentScreen() as AcceptAgbBottomSheetFragment
        clickable(gtc.requireView().findViewById(R.id.accept))!!.performClick()
        idleUntil("the checkout sheet") { activity.currentScreen() is CheckoutPaymentConfirmationFragment }
        val profile = JSONObject(call("GET", "customer/account/v1/profile"))
        assertTrue(profile.toString(), profile.getBoolean("hasAcceptedLatestAgb"))
    }

    // A voucher that covered the price when it was verified is used up elsewhere before Buy: the voucher
    // payment fails at the backend and the checkout tells the user so.
    @Test
    fun voucherUsedUpBeforeBuyingIsReportedInTheCheckout() {
        login.signInAs("user-offers", "Anna", "Muster", "anna@example.org")
        backend.addVoucher("BLS-GUT-600", 50000)
        val (activity, fragment) = openOffersForATrip(signedIn = true)
        idleUntil("offers") { shownOffers(fragment).isNotEmpty() }
        val offer = shownOffers(fragment).first { !it.isNonPerson }
        buyButtonOf(fragment, offer.productName).performClick()
        acceptGtcIfAsked(activity)
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val view = sheet.requireView()
        enterVoucher(view, "BLS-GUT-600")
        idleUntil("the voucher") { view.findViewById<View>(R.id.voucher_code1_name).visibility == View.VISIBLE }
        backend.addVoucher("BLS-GUT-600", 0)
        view.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch).isChecked = true
        clickable(view.findViewById(R.id.pay_btn))!!.performClick()
        idleUntil("the failure's message") {
            sheet.requireDialog().window!!.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.isNotEmpty() == true
        }
    }

    /**
     * Types [code] into the checkout's voucher field and has it verified. The checkout resets its voucher state shortly
     * after it opens (the row is hidden then), so that reset comes first.
     */
    private fun enterVoucher(checkout: View, code: String) {
        idleUntil("the voucher state reset") { checkout.findViewById<View>(R.id.voucher_code1_name).visibility != View.VISIBLE }
        checkout.findViewById<View>(R.id.toggle_voucher_code_input).performClick()
        checkout.findViewById<TextView>(R.id.voucher_code_input).text = code
        checkout.findViewById<View>(R.id.voucher_code_verification_btn).performClick()
    }

    /** As idleUntil, letting the main looper's clock run on (the purchase waits on delayed steps). */
    private fun runUntil(what: String, condition: () -> Boolean) = idleUntil(what, java.time.Duration.ofMillis(100), condition)

    // A voucher covering the whole price pays without the billing stand-in; the ticket is
    // downloaded and the Tickets tab shows it; the review prompt's rules then ask once for a review.
    @Test
    fun voucherPaysTheWholePriceAndTheTicketsTabShowsTheTicketThenAReviewIsAskedOnce() {
        // Two purchases counted before, as the review store keeps them
        RuntimeEnvironment.getApplication().getSharedPreferences("IN_APP_REVIEW_DATA", Context.MODE_PRIVATE)
            .edit().putInt("REVIEW_REQUEST_COUNT", 2).commit()
        login.signInAs("user-offers", "Anna", "Muster", "anna@example.org")
        backend.addVoucher("BLS-GUT-500", 50000)
        val (activity, fragment) = openOffersForATrip(signedIn = true)
        idleUntil("offers") { shownOffers(fragment).isNotEmpty() }
        val offer = shownOffers(fragment).first { !it.isNonPerson }
        buyButtonOf(fragment, offer.productName).performClick()
        acceptGtcIfAsked(activity)
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val reservation = CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay
        val view = sheet.requireView()
        enterVoucher(view, "BLS-GUT-500")
        idleUntil("the voucher") {
            view.findViewById<TextView>(R.id.voucher_code1_name).text.toString() == "BLS-GUT-500" &&
                view.findViewById<View>(R.id.voucher_code1_name).visibility == View.VISIBLE
        }
        assertEquals(0, view.findViewById<TextView>(R.id.payment_method_amount).text.toString().filter(Char::isDigit).toInt())
        view.findViewById<android.widget.CompoundButton>(R.id.acceptGtcSwitch).isChecked = true
        clickable(view.findViewById(R.id.pay_btn))!!.performClick()

        fun model() = (activity.currentScreen() as? TicketsFragment)?.let { ViewModelProvider(it)[TicketsViewModel::class.java] }
        runUntil("the Tickets tab") { model()?.getUiStateValue()?.newTicketId == reservation.reservationId }
        // The list as the tab shows it on its next refresh (resume)
        model()!!.fetchTickets()
        runUntil("the new ticket in the Tickets tab") {
            model()?.getUiStateValue()?.validTickets.orEmpty().filterIsInstance<ListItem.GeneralTicketItem>()
                .any { it.reservation.reservationId == reservation.reservationId }
        }
        val model = model()!!
        assertEquals(reservation.reservationId, model.getUiStateValue().newTicketId)
        assertTrue(datatrans.requests().none { it.contains(reservation.reservationId) })

        // The third counted purchase starts a new prompt cycle, which asks the phone's review service once
        val review = RuntimeEnvironment.getApplication().getSharedPreferences("IN_APP_REVIEW_DATA", Context.MODE_PRIVATE)
        runUntil("the review request") { review.getInt("TRIGGER_COUNT", 2) == 1 }
        assertEquals(0, review.getInt("REVIEW_REQUEST_COUNT", -1))
        assertTrue(review.getLong("DATE_OF_LAST_REQUEST", 0) > System.currentTimeMillis() - 60_000)
        model.requestInAppReview()
        assertEquals(1, review.getInt("TRIGGER_COUNT", -1))
        assertEquals(1, review.getInt("REVIEW_REQUEST_COUNT", -1))
    }
}
