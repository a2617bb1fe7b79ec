package ch.bls.vbe.features.schedule.search

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.schedule.travel.CalendarDialogFragment
import ch.bls.vbe.features.schedule.travel.TripsFragment
import ch.bls.vbe.features.schedule.travel.TripListAdapter
import ch.bls.vbe.features.schedule.travel.TripViewHolder
import ch.bls.vbe.domain.model.hafas.tripV2.LegList
import ch.bls.vbe.domain.model.hafas.tripV2.LegType
import app.trips.list.ListRow
import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import ch.bls.vbe.features.station.search.StationSearchFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/**
 * The schedule search through the running app against the backend replacement: station search, the trip
 * list and the trip details sheet, reached from the schedule tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class ScheduleSearchTest : AppUnderTest() {

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun MainActivity.currentScreen(): Fragment = shownFragment()

    private lateinit var main: ActivityController<MainActivity>

    /** The schedule tab's search button (ScheduleFragment.startTripSearch) opens the station search. */
    private fun openStationSearch(): Pair<MainActivity, StationSearchFragment> {
        // The launcher fetches the app token that the timetable calls carry
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil { shadowOf(startup).peekNextStartedActivity() != null }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        shadowOf(Looper.getMainLooper()).idle()
        val schedule = activity.currentScreen() as ScheduleFragment
        ScheduleFragment::class.java.getDeclaredMethod("startTripSearch").apply { isAccessible = true }.invoke(schedule)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.currentScreen() as StationSearchFragment
    }

    private fun RecyclerView.shownNames(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.station_name).text.toString() }
    }

    // Typing in the "from" field lists the stations the timetable service finds by name.
    @Test
    fun stationSearchListsTheStationsFoundByName() {
        val (_, search) = openStationSearch()
        val view = search.requireView()
        view.findViewById<TextView>(R.id.text_input_from).text = "Thu"
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        idleUntil { list.adapter!!.itemCount > 0 }
        val names = list.shownNames()
        assertTrue(names.toString(), names.containsAll(listOf("Thun", "Thun, Schloss")))
    }

    /** Types into the focused field and taps the result row of that name. */
    private fun pick(view: android.view.View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        idleUntil { list.shownNames().contains(text) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // A station chosen before the search is recreated (as on rotation) stays chosen: choosing "to" opens the trips.
    @Test
    fun chosenStationIsKeptWhenTheSearchIsRecreated() {
        val (_, search) = openStationSearch()
        pick(search.requireView(), R.id.text_input_from, "Thun")
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        pick(main.get().currentScreen().requireView(), R.id.text_input_to, "Bern")
        idleUntil { main.get().currentScreen() is TripsFragment }
        assertTrue(main.get().currentScreen() is TripsFragment)
    }

    // Choosing "from" and "to" in the station search opens the trip list with the trips the
    // timetable service finds between them.
    private fun searchTrips(from: String = "Thun", to: String = "Bern"): Pair<MainActivity, RecyclerView> {
        val (activity, search) = openStationSearch()
        val view = search.requireView()
        pick(view, R.id.text_input_from, from)
        pick(view, R.id.text_input_to, to)
        idleUntil { activity.currentScreen() is TripsFragment }
        val list = activity.currentScreen().requireView().findViewById<RecyclerView>(R.id.list_rv)
        val adapter = list.adapter as TripListAdapter
        idleUntil { (0 until adapter.itemCount).any { adapter.getTripAt(it) != null } }
        return activity to list
    }

    @Test
    fun tripSearchListsTheTripsBetweenTwoStations() {
        val (activity, list) = searchTrips()
        // The time wheel shows several times side by side, each slot as wide as its time (after the spacer that
        // lets the first time come to the middle)
        val wheel = activity.currentScreen().requireView().findViewById<RecyclerView>(R.id.time_wheel_rv)
        idleUntil { wheel.childCount > 1 }
        assertTrue(wheel.getChildAt(wheel.childCount - 1).width < wheel.width / 2)
        val adapter = list.adapter as TripListAdapter
        val found = (0 until adapter.itemCount).mapNotNull { adapter.getTripAt(it) }
        assertTrue(found.isNotEmpty())
        found.forEach {
            assertTrue(it.firstLeg.origin.name, it.firstLeg.origin.name.startsWith("Thun"))
            assertTrue(it.lastLeg.destination.name, it.lastLeg.destination.name.startsWith("Bern"))
        }
    }

    /** Taps the first trip of the list; its details sheet opens. */
    private fun openFirstTrip(activity: MainActivity, list: RecyclerView): Pair<TripDetailsBottomSheetFragment, Trip> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter as TripListAdapter
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { adapter.getTripAt(list.getChildAdapterPosition(it)) != null }
        val trip = adapter.getTripAt(list.getChildAdapterPosition(row))!!
        row.findViewById<android.view.View>(R.id.trip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.currentScreen() as TripDetailsBottomSheetFragment to trip
    }

    // Tapping a trip in the list opens the details sheet with one row per leg of the trip.
    @Test
    fun tripDetailsSheetShowsTheLegsOfTheTrip() {
        val (activity, list) = searchTrips()
        val (sheet, trip) = openFirstTrip(activity, list)
        val legs = sheet.requireView().findViewById<RecyclerView>(R.id.leg_list_rv)
        assertEquals(trip.legList.legs.size, legs.adapter!!.itemCount)
        legs.measure(0, 0)
        legs.layout(0, 0, 1080, 4000)
        val firstOrigin = legs.getChildAt(0).findViewById<TextView>(R.id.orig_name_tv)
        assertEquals(trip.firstLeg.origin.name, firstOrigin.text.toString())
    }

    // A trip on foot only (all legs walking) is listed as a direct trip and opens its details.
    @Test
    fun tripOnFootOnlyIsListedAndOpens() {
        val (activity, list) = searchTrips()
        val trip = (list.adapter as TripListAdapter).let { a -> (0 until a.itemCount).firstNotNullOf { a.getTripAt(it) } }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val walk = trip.copy(legList = LegList(trip.legList.legs.map { it.copy(type = LegType.WALK) }))
        val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<TripViewHolder>().first()
        row.bind(ListRow.TripRow(walk, false), {}, {}, {})
        assertEquals(activity.getString(R.string.trip_direct), row.binding.changesTv.text.toString())
        row.binding.trip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.currentScreen() is TripDetailsBottomSheetFragment)
    }

    // The date opens the calendar at the search's date; Done without choosing a day keeps it.
    @Test
    fun calendarOpensAtTheSearchDateAndDoneKeepsIt() {
        val (activity, _) = searchTrips()
        val trips = activity.currentScreen().requireView()
        val searchDate = trips.findViewById<TextView>(R.id.date_label).text.toString()
        trips.findViewById<android.view.View>(R.id.date_layout).performClick()
        idleUntil { activity.currentScreen() is CalendarDialogFragment }
        val calendar = activity.currentScreen().requireView()
        val picker = listOf(R.id.date_picker_calendar, R.id.date_picker_spinner)
            .map { calendar.findViewById<android.widget.DatePicker>(it) }.first { it.visibility == android.view.View.VISIBLE }
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), picker.year)
        calendar.findViewById<android.view.View>(R.id.done_button).performClick()
        idleUntil { activity.currentScreen() is TripsFragment }
        assertEquals(searchDate, trips.findViewById<TextView>(R.id.date_label).text.toString())
    }

    // The calendar closes only by its buttons: the back key leaves it open.
    @Test
    fun calendarStaysOpenOnTheBackKey() {
        val (activity, _) = searchTrips()
        activity.currentScreen().requireView().findViewById<android.view.View>(R.id.date_layout).performClick()
        idleUntil { activity.currentScreen() is CalendarDialogFragment }
        val dialog = (activity.currentScreen() as CalendarDialogFragment).requireDialog()
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertTrue(activity.currentScreen() is CalendarDialogFragment)
    }

    // A trip to a stop with VOI e-scooters shows their link at the destination.
    @Test
    fun tripDetailsSheetShowsThePartnerLinkOfTheDestination() {
        val (activity, list) = searchTrips("Bern", "Belp")
        val legs = openFirstTrip(activity, list).first.requireView().findViewById<RecyclerView>(R.id.leg_list_rv)
        legs.measure(0, 0)
        legs.layout(0, 0, 1080, 4000)
        assertEquals(activity.getString(R.string.trip_station_voi_description),
            legs.getChildAt(0).findViewById<TextView>(R.id.description).text.toString())
    }

    // A leg row bound again (the list refreshed or scrolled) shows the destination's partner link once.
    @Test
    fun legRowBoundAgainShowsThePartnerLinkOnce() {
        val (activity, list) = searchTrips("Bern", "Belp")
        val legs = openFirstTrip(activity, list).first.requireView().findViewById<RecyclerView>(R.id.leg_list_rv)
        val voi = activity.getString(R.string.trip_station_voi_description)
        fun partnerRows(): Int {
            legs.measure(0, 0)
            legs.layout(0, 0, 1080, 4000)
            val notes = legs.getChildAt(0).findViewById<android.view.ViewGroup>(R.id.leg_destination_notes_container)
            return (0 until notes.childCount).count { notes.getChildAt(it).findViewById<TextView>(R.id.description)?.text?.toString() == voi }
        }
        assertEquals(1, partnerRows())
        legs.adapter!!.notifyDataSetChanged()
        assertEquals(1, partnerRows())
    }
}
