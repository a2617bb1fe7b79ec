/*
 * Runs the app's journey history end to end: it opens the history for a signed-in phone and waits
 * for a journey with Bern Wankdorf. It opens that journey's detail and checks its stations and
 * payment state, then fills the forgotten-checkout problem report one field at a time. Last, it
 * checks the request that the tracking backend replacement received. The screen, sheet, state and
 * form lambdas read the host's fragments and the sheet's view model again on every call, so each
 * check sees the current screen and state rather than a snapshot.
 */
package ch.bls.vbe.features.zalririx.journey

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The journey history of the running app (real Dagger graph) against the backend replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class JourneyDetailTest : AppUnderTest() {

    /** The first view under [view] that listens for clicks and shows [text]. */
    private fun clickable(view: View, text: String): View? = when {
        // The view itself is tested before its children, so the outermost matching view is
        // returned.
        view.hasOnClickListeners() && texts(view).contains(text) -> view
        // Children are searched depth first in index order, and the first non-null match is the
        // result.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    // A finished journey in the history opens its detail (stations, payment state); from there the problem
    // report is sent to the tracking backend.
    @Test
    fun aJourneyOfTheHistoryOpensItsDetailAndItsProblemReportReachesTheBackend() {
        val phone = "+41791114747"
        val host = openJourneyHistory(phone)
        // The last fragment in the host's child manager is taken as the one on screen, so this
        // follows every navigation step.
        val screen = { host().childFragmentManager.fragments.last() }
        until("journey listed", 30, info = { screen().view?.let(::texts) }) {
            (screen() as? JourneyDayFragment)?.view?.let { clickable(it, "Bern Wankdorf") } != null
        }
        clickable(screen().requireView(), "Bern Wankdorf")!!.performClick()
        until("journey detail", info = { screen() }) { screen() is JourneyDetailFragment && screen().view != null }
        val detail = screen().requireView()
        assertEquals("Bern", detail.findViewById<TextView>(R.id.departure_station).text.toString())
        assertEquals("Bern Wankdorf", detail.findViewById<TextView>(R.id.arrival_station).text.toString())
        // Any of the three payment state labels passes; the failure message prints all texts of
        // the detail.
        assertTrue(texts(detail).toString(), texts(detail).any { it in listOf(app.getString(R.string.zalririx_transactionstatus_open),
            app.getString(R.string.zalririx_transactionstatus_settled), app.getString(R.string.zalririx_transactionstatus_draft)) })
        // Kept to check that the report sent later names this same journey.
        val journeyId = (screen() as JourneyDetailFragment).requireArguments().getString("journeyId")

        // The problem report: a forgotten check-out; sending stays off until every part of the form is set.
        detail.findViewById<View>(R.id.open_problem_report_btn).performClick()
        val sheet = { host().childFragmentManager.fragments.filterIsInstance<JourneySupportBottomSheet>().firstOrNull() }
        until("report sheet", info = { host().childFragmentManager.fragments }) { sheet()?.view != null }
        // Throws if the sheet has gone, so it is only used while the sheet is open.
        val state = { sheet()!!.viewModel.uiState.value }
        // The cast only holds after the forgotten-checkout choice below; calling form earlier
        // would throw.
        val form = { state().problemType as ProblemType.ForgotCheckout }
        (state().problemType as ProblemType.ProblemTypeSelection).onForgotCheckOutSelected()
        assertEquals("Bern", form().startStation)
        // Each following step sets one more part of the form, and sending must stay disabled until
        // the last one is valid.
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
        // The address has no dot in its domain, so it must not count as an e-mail address.
        assertFalse("not an e-mail address", form().sendButton.enabled)
        state().onEmailChanged("rider@example.com")
        assertTrue(form().sendButton.enabled)
        form().sendButton.onClick()

        // Sending is asynchronous, so this polls the replacement until a request for this phone
        // shows up.
        until("report at the backend") { zalririx.supportRequestsOf(phone).isNotEmpty() }
        // single fails if the form sent more than one request.
        val request = zalririx.supportRequestsOf(phone).single()
        assertEquals(journeyId, request.get("journeyId").asString)
        assertEquals("rider@example.com", request.get("requesterEmail").asString)
        assertEquals(JourneySupportViewModel.SUBJECT_FORGOT_CHECKOUT, request.get("subject").asString)
        val body = request.get("body").asString
        // The body must carry the start station, the chosen end station, the transport type's name
        // and the message.
        listOf("Bern", "Bern Wankdorf", "VELO", "I rode home by bicycle and forgot to check out.").forEach {
            assertTrue(body, body.contains(it))
        }
        // The sheet closes and the detail confirms the report.
        until("report confirmed", info = { screen() }) {
            // Both conditions are needed: the sheet has left the host, and the detail shows its
            // success message.
            sheet() == null && (screen() as? JourneyDetailFragment)?.view?.findViewById<View>(R.id.success_message)?.visibility == View.VISIBLE
        }
    }
}
