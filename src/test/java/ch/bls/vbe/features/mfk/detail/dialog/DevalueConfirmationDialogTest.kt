package ch.bls.vbe.features.mfk.detail.dialog

import ch.bls.vbe.features.mfk.detail.MfkDetailFragment
import ch.bls.vbe.features.mfk.detail.MfkDetailViewModel

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailDepartureBasedFooter
import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The MFK's devaluation confirmation through the running app against the backend replacement (set up as MfkDetailTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class DevalueConfirmationDialogTest : AppUnderTest() {

    /** The purchase played over HTTP: a 6-ride route card Bern - Münsingen, paid by test code. */
    private fun paidMfkAtTheBackend(): String = paidReservationAtTheBackend(
        """{"routeOfferRequest":{"novaProductNumbers":["5361"],"route":{"origin":"8507000","destination":"8507004","productValidFrom":"${LocalDate.now()}"}}}""")

    // With the confirmation switched on in the settings, devaluing asks first; cancelling uses no
    // ride, only the dialog's confirm devalues one.
    @Test
    fun devaluingWithTheConfirmationOnAsksFirstAndOnlyConfirmDevalues() {
        login.signInAs("user-mfk", "Anna", "Muster", "user-mfk@example.org")
        val id = paidMfkAtTheBackend()
        val (activity, _) = openTicketFromTheList(id)
        val detail = activity.shownFragment() as MfkDetailFragment
        val model = ViewModelProvider(detail)[MfkDetailViewModel::class.java]
        fun used() = (model.reservation.value as MultiJourneyReservation).reservationStatus.contentMultiJourney!!.numberOfJourneysUsed
        assertTrue(detail.settingsManager.isConfirmDevaluation)
        val footer = detail.requireView().findViewById<MfkDetailDepartureBasedFooter>(R.id.departure_based_footer).binding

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
