package ch.bls.vbe.features.mfk.detail

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailDepartureBasedFooter
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailLocationBasedFooter
import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.features.stationlist.StationListFragment
import ch.bls.vbe.utils.ui.dialogs.InfoDialog
import ch.bls.vbe.utils.ui.dialogs.SingleInputDialog
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.annotation.Config
import calsara.login.accessTokenFor
import java.time.LocalDate

/**
 * The MFK's detail, devaluing a ride and the ride ticket through the running app against the backend replacement
 * (set up as AppStartTest does).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class MfkDetailTest : AppUnderTest() {

    /**
     * The purchase played over HTTP, paid by test code: by default a 6-ride route card
     * Bern - Münsingen.
     */
    private fun paidMfkAtTheBackend(
        offerRequest: String = """{"routeOfferRequest":{"novaProductNumbers":["5361"],"route":{"origin":"8507000","destination":"8507004","productValidFrom":"${LocalDate.now()}"}}}"""
    ): String = paidReservationAtTheBackend(offerRequest, login.accessTokenFor("user-mfk", "Anna", "Muster", "user-mfk@example.org"))

    // The list's MFK opens its detail with 6 rides left and its class and fare; its menu renames it;
    // devaluing one from Bern uses a ride at the shop and opens the ride ticket with its countdown.
    @Test
    fun devaluingARideUsesItAndShowsItsTicket() {
        val id = paidMfkAtTheBackend()
        val (activity, _) = openTicketFromTheList(id)
        val detail = activity.shownFragment() as MfkDetailFragment
        val rides = detail.requireView().findViewById<RecyclerView>(R.id.journey_recycler_view).adapter!!
        assertEquals(6, rides.itemCount)
        assertEquals(0, rides.getItemViewType(0))
        assertEquals("2nd class / Full fare", detail.requireView().findViewById<TextView>(R.id.class_and_reduction).text.toString())

        // The menu: rename, buy again, information; the new name heads the detail
        detail.requireView().findViewById<View>(R.id.menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(listOf("Rename ticket", "Buy again", "More information"),
            (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        idleUntil("the rename dialog") { (activity.shownFragment() as? SingleInputDialog)?.view != null }
        val rename = activity.shownFragment().requireView()
        rename.findViewById<EditText>(R.id.input).setText("Commute")
        rename.findViewById<View>(R.id.actionBtn).performClick()
        idleUntil("the new name") { detail.requireView().findViewById<TextView>(R.id.mfk_title).text.toString() == "Commute" }

        // Confirmation switched off in the settings, then the route's first end (Bern)
        detail.settingsManager.setConfirmDevaluation(false)
        val footer = detail.requireView().findViewById<MfkDetailDepartureBasedFooter>(R.id.departure_based_footer).binding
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

    // A zone card as the MFK type choice's "Zones" sells it (2 zones of Libero): "Change station" opens the MFK
    // station list, whose "Use current location" gives the station nearest to the device (Bern); devaluing from
    // Bern (zone 100) uses a ride at the shop and opens the ride ticket; from Thun, outside its zones, it is refused.
    @Test
    fun devaluingARideOfAZoneCardFromTheCurrentLocation() {
        val id = paidMfkAtTheBackend(
            """{"productOfferRequest":{"novaProductNumbers":["10974"],"travellerTypeCodes":["PERSON"],"reductionCodes":["KEINE_ERMAESSIGUNGSKARTE"],"productValidFrom":"${LocalDate.now()}"}}""")
        val (activity, _) = openTicketFromTheList(id)
        val detail = activity.shownFragment() as MfkDetailFragment
        assertEquals(android.view.View.GONE, detail.requireView().findViewById<android.view.View>(R.id.departure_based_footer).visibility)
        val footer = detail.requireView().findViewById<MfkDetailLocationBasedFooter>(R.id.location_based_footer)
        assertEquals(android.view.View.VISIBLE, footer.visibility)
        assertEquals(android.view.View.GONE, footer.binding.primaryBtn.visibility)

        // The MFK station list: the current location, the device standing at Bern station
        detail.settingsManager.setConfirmDevaluation(false)
        deviceAtBern(activity)
        footer.binding.changeStationBtn.performClick()
        idleUntil("the station list") { (activity.shownFragment() as? StationListFragment)?.view != null }
        val list = activity.shownFragment().requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        list.getChildAt(0).performClick()
        fun shownFooter() = (activity.shownFragment() as? MfkDetailFragment)?.view?.findViewById<MfkDetailLocationBasedFooter>(R.id.location_based_footer)
        idleUntil("the station nearest to the device") { shownFooter()?.binding?.currentStation?.text?.toString() == "Bern" }
        clickable(shownFooter()!!.binding.primaryBtn)!!.performClick()
        idleUntil("the ride ticket") { activity.shownFragment() is MfkRalreNexFragment }
        val card = ViewModelProvider(detail)[MfkDetailViewModel::class.java].reservation.value as MultiJourneyReservation
        assertEquals(1, card.reservationStatus.contentMultiJourney!!.numberOfJourneysUsed)
        assertEquals("Bern", card.reservationStatus.contentMultiJourney!!.journeys.single().origin.name)

        // The device at Thun: the shop refuses the ride and the detail says so; no further ride is used
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("the detail again") { shownFooter() != null }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(ShadowFusedLocationProvider.at(46.75485, 7.629571))
        shownFooter()!!.binding.changeStationBtn.performClick()
        idleUntil("the station list") { (activity.shownFragment() as? StationListFragment)?.view != null }
        activity.shownFragment().requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut().getChildAt(0).performClick()
        idleUntil("Thun, nearest to the device") { shownFooter()?.binding?.currentStation?.text?.toString() == "Thun" }
        clickable(shownFooter()!!.binding.primaryBtn)!!.performClick()
        idleUntil("the refusal") { activity.shownFragment() is InfoDialog }
        assertEquals(activity.getString(R.string.global_error),
            activity.shownFragment().requireView().findViewById<TextView>(R.id.dialogTitle).text.toString())
        assertTrue(call("GET", "vbe/external/app/v2/reservations/$id").contains("\"numberOfJourneysUsed\":1"))
    }
}
