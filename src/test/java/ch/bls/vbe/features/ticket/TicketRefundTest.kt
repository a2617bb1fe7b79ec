package ch.bls.vbe.features.ticket

import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.utils.ui.dialogs.MultipleActionDialog
import org.robolectric.shadows.ShadowPopupMenu

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.ticketlist.TicketsViewModel
import app.tickets.ListItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** A ticket's refund through the running app against the backend replacement (set up as MfkDetailTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowWebSettingsCompat::class],
    instrumentedPackages = ["androidx.webkit"]
)
class TicketRefundTest : AppUnderTest() {

    /** The purchase played over HTTP: a day ticket for tomorrow, paid by test code. */
    private fun paidTicketAtTheBackend(): String = paidReservationAtTheBackend(
        """{"productOfferRequest":{"productValidFrom":"${LocalDate.now().plusDays(1)}","novaProductNumbers":["2361"]}}""")

    // The ticket detail's menu "refund" asks the shop for its refund offer, the dialog shows it, and
    // its confirm refunds the ticket at the shop; the ticket leaves the list.
    @Test
    fun refundFromTheTicketMenuIsConfirmedAndTheTicketLeavesTheList() {
        login.signInAs("user-refund", "Anna", "Muster", "user-refund@example.org")
        val id = paidTicketAtTheBackend()
        val (activity, _) = openTicketFromTheList(id)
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
