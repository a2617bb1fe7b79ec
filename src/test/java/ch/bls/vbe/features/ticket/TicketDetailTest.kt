package ch.bls.vbe.features.ticket

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.ticketlist.TicketsViewModel
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.utils.ui.dialogs.SingleInputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import calsara.login.accessTokenFor
import java.time.LocalDate

/** The ticket detail through the running app against the backend replacement (set up as AppStartTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowWebSettingsCompat::class],
    instrumentedPackages = ["androidx.webkit"]
)
class TicketDetailTest : AppUnderTest() {

    /** The purchase played over HTTP: a day pass reserved for a signed-in user, then paid. */
    private fun paidReservationAtTheBackend(): String = paidReservationAtTheBackend(
        """{"productOfferRequest":{"productValidFrom":"${LocalDate.now().plusDays(1)}","novaProductNumbers":["2361"]}}""",
        login.accessTokenFor("user-tickets", "Anna", "Muster", "anna@example.org"))

    // The ticket list's ticket opens its detail with the replacement's HTML ticket; a rename is kept.
    @Test
    fun ticketOpensItsHtmlDetailAndARenameIsKept() {
        val id = paidReservationAtTheBackend()
        // The launcher fetches the app token first
        val (activity, listModel) = openTicketFromTheList(id, signedIn = false)
        val detail = activity.shownFragment() as TicketFragment
        val html = shadowOf(detail.requireView().findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("Tageskarte") && html.contains("2. Klasse, Vollpreis") && html.contains("Reservation $id") && html.contains("Kontrollcode"))

        // Menu -> rename -> the input dialog's save
        detail.requireView().findViewById<android.view.View>(R.id.menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = detail.childFragmentManager.fragments.plus(detail.parentFragmentManager.fragments)
            .filterIsInstance<SingleInputDialog>().single()
        dialog.requireDialog().findViewById<TextView>(R.id.input).text = "Ausflug"
        dialog.requireDialog().findViewById<TextView>(R.id.actionBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ausflug", detail.requireView().findViewById<Toolbar>(R.id.toolbar).title)

        // Back on the list, the ticket fetched again from the backend carries the kept name.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        listModel.downloadTicket(id)
        idleUntil("the renamed ticket in the list") { listModel.listed(id)?.customTicketName == "Ausflug" }
    }

    // The list's PDF download waits for a backend that answers after a second: the PDF comes, no error.
    @Test
    fun pdfDownloadWaitsForASlowAnswer() {
        val id = paidReservationAtTheBackend()
        val (_, listModel) = openTicketFromTheList(id, signedIn = false)
        synchronized(backend) {
            listModel.downloadTicketAsPdf(id)
            Thread.sleep(1000)
        }
        idleUntil("the PDF download's end") { listModel.getUiStateValue().events.isNotEmpty() }
        assertTrue(listModel.getUiStateValue().events.single() is TicketsViewModel.Event.CreateFile)
    }
}
