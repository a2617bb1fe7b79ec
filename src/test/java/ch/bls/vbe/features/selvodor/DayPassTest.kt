package ch.bls.vbe.features.selvodor

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment
import ch.bls.vbe.features.draroto.ui.DraroToFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The day pass through the running app, from the ticket hub at Bern to the declined card payment. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class DayPassTest : AppUnderTest() {

    // The day pass's waits let the main looper's clock move on
    override val timePassingWhileWaiting: java.time.Duration = java.time.Duration.ofMillis(100)

    private fun MainActivity.currentScreen(): Fragment = shownFragment()

    private fun rows(list: RecyclerView): List<View> = list.layOut().let { (0 until it.childCount).map(it::getChildAt) }

    // The hub's day pass opens the calendar of the days the shop quotes; a day shows its passes with
    // the shop's prices for the traveller; buying one asks the shop for its offer, reserves it and opens the checkout sheet,
    // where paying by card reaches the billing stand-in, which declines.
    @Test
    fun dayPassCalendarShowsTheShopsPricesAndBuyingOneOpensTheCheckout() {
        val activity = openTheTicketHub("user-daypass")
        activity.currentScreen().requireView().findViewById<View>(R.id.day_pass_button).performClick()
        idleUntil("the day pass") { (activity.currentScreen() as? DraroToFragment)?.view != null }
        val screen = activity.currentScreen() as DraroToFragment

        // The calendar: month headers and weeks of the quoted days
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the calendar") { (list.adapter?.itemCount ?: 0) > 0 }
        val weekDays = listOf(R.id.monday_btn, R.id.tuesday_btn, R.id.wednesday_btn, R.id.thursday_btn, R.id.friday_btn,
            R.id.saturday_btn, R.id.sunday_btn)
        val day = rows(list).flatMap { row -> weekDays.mapNotNull { row.findViewById<TextView>(it) } }
            .first { it.visibility == View.VISIBLE && it.isEnabled && it.text.isNotEmpty() }
        // A week is one row, Monday to Sunday from the left: the first quoted day in its weekday's column
        val week = weekDays.map { (day.parent as View).findViewById<View>(it) }.sortedBy { it.left }
        assertTrue(week.zipWithNext().all { (a, b) -> b.top < a.bottom && a.top < b.bottom && a.right <= b.left })
        assertEquals(java.time.LocalDate.now().withDayOfMonth(day.text.toString().toInt()).dayOfWeek.value - 1, week.indexOf(day))
        // and its row holds its week's days, from the first quoted one to the Sunday (or the month's end)
        val shown = week.filter { it.visibility == View.VISIBLE }.map { (it as TextView).text.toString().toInt() }
        val from = week.indexOfFirst { it.visibility == View.VISIBLE }
        assertEquals((shown[0]..minOf(shown[0] + 6 - from, java.time.LocalDate.now().lengthOfMonth())).toList(), shown)
        day.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The day's passes with the prices the shop quoted
        idleUntil("the day's passes") {
            rows(list).any { row -> row.findViewById<View>(R.id.day_ticket_1)?.visibility == View.VISIBLE }
        }
        val card = rows(list).first { it.findViewById<View>(R.id.day_ticket_1) != null }.findViewById<View>(R.id.day_ticket_1)
        val price = card.findViewById<TextView>(R.id.ticket_best_price_tv).text.toString()
        assertTrue(price, price.startsWith("CHF"))
        // The day pass section's title heads its cards
        assertTrue((card.parent as View).findViewById<View>(R.id.day_tickets_subhead_layout).top < card.top)

        // Buying it: the shop's offer for the quote, the reservation, then the checkout sheet
        card.performClick()
        clickable(card.findViewById(R.id.buy_btn))!!.performClick()
        acceptGtcIfAsked(activity)
        val sheet = activity.currentScreen() as CheckoutPaymentConfirmationFragment
        val reservation = CheckoutPaymentConfirmationFragmentArgs.fromBundle(sheet.requireArguments()).reservationToPay
        assertEquals(price, sheet.requireView().findViewById<TextView>(R.id.payment_method_amount).text.toString())
        assertTrue(reservation.reservationId.isNotEmpty())

        // Paying by card: the billing stand-in declines and the day pass reports the payment as failed
        val view = sheet.requireView()
        chooseTheCard(view)
        payToTheDecline(activity, view, R.id.infoDialog)

        // Back on the day: its boat day pass reaches the checkout with its price as well
        activity.navController.popBackStack(R.id.draroToCheckoutPaymentConfirmationFragment, true)
        idleUntil("the day again") { activity.currentScreen() is DraroToFragment }
        val boat = rows(list).first { it.findViewById<View>(R.id.ship_ticket_2) != null }.findViewById<View>(R.id.ship_ticket_2)
        boat.performClick()
        clickable(boat.findViewById(R.id.buy_btn))!!.performClick()
        acceptGtcIfAsked(activity)
        val checkout = (activity.currentScreen() as CheckoutPaymentConfirmationFragment).requireView()
        assertEquals(boat.findViewById<TextView>(R.id.ticket_best_price_tv).text.toString(),
            checkout.findViewById<TextView>(R.id.payment_method_amount).text.toString())
    }
}
