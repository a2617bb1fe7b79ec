package ch.bls.vbe.features.infomessage

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.features.profile.ProfileSubScreensTest
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.schedule.overview.ScheduleViewModel
import ch.bls.vbe.features.schedule.travel.TripsFragment
import ch.bls.vbe.features.schedule.travel.TripsViewModel
import ch.bls.vbe.features.station.search.StationSearchFragment
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.utils.extentions.isToday
import ch.bls.vbe.utils.extentions.isTomorrow
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The schedule home's info-message card and favourite connections, through the running app against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ProfileSubScreensTest.ShadowWebViewFeature::class],
    instrumentedPackages = ["androidx.webkit"]
)
class ScheduleHomeJobsTest : AppUnderTest() {

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * The trip list shows its "online again" bar each time results arrive and hides it when its slide-out ends
     * (2.5 s later); leaving the list before that ends the animation on a destroyed view.
     */
    private fun awaitTripListSettled(activity: MainActivity) {
        val bar = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<TripsFragment>().last().requireView().findViewById<View>(R.id.internet_status_bar)
        val deadline = System.currentTimeMillis() + 10_000
        while (bar.visibility != View.GONE) {
            check(System.currentTimeMillis() < deadline) { "the trip list's status bar stays shown" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun MainActivity.currentScreen(): Fragment = shownFragment()

    /** The launcher fetches the app token, then the main screen opens on the schedule home. */
    private fun openScheduleHome(): Pair<MainActivity, ScheduleViewModel> {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.currentScreen() is ScheduleFragment)
        return activity to ViewModelProvider(activity)[ScheduleViewModel::class.java]
    }

    private fun ScheduleFragment.call(name: String, type: Class<*>, arg: Any) =
        ScheduleFragment::class.java.getDeclaredMethod(name, type).apply { isAccessible = true }.invoke(this, arg)

    private fun ScheduleViewModel.cardIds() = getUiState().notifications.orEmpty().map { it.id }

    // Tapping the info-message card opens the message; "dismiss" returns to the home, whose
    // cards no longer hold that message.
    @Test
    fun dismissedInfoMessageLeavesTheScheduleHome() {
        val (activity, viewModel) = openScheduleHome()
        idleUntil { "1" in viewModel.cardIds() }
        val card = viewModel.getUiState().notifications!!.first { it.id == "1" } as Notification.Information
        (activity.currentScreen() as ScheduleFragment).call("handleNotification", Notification::class.java, card)
        shadowOf(Looper.getMainLooper()).idle()

        val detail = activity.currentScreen() as InfoMessageDetailFragment
        val web = detail.requireView().findViewById<WebView>(R.id.info_webview)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Bauarbeiten"))
        val dismiss = detail.requireView().findViewById<View>(R.id.dismiss_btn)
        assertEquals(View.VISIBLE, dismiss.visibility)
        dismiss.performClick()
        // Back on the home, its onResume loads the cards again
        idleUntil { activity.currentScreen() is ScheduleFragment && "1" !in viewModel.cardIds() }

        assertTrue(activity.currentScreen() is ScheduleFragment)
        assertFalse(viewModel.cardIds().toString(), "1" in viewModel.cardIds())
        assertTrue(viewModel.cardIds().toString(), "4" in viewModel.cardIds())
    }

    private fun RecyclerView.shownNames(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.station_name).text.toString() }
    }

    private fun pick(view: View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        idleUntil { list.shownNames().contains(text) }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The star of the trip list saves the connection, the schedule home lists it, selecting it
    // searches that connection again, and removing it takes it off the home.
    @Test
    fun favouriteConnectionIsAddedSelectedAndRemoved() {
        val (activity, viewModel) = openScheduleHome()
        (activity.currentScreen() as ScheduleFragment).let {
            ScheduleFragment::class.java.getDeclaredMethod("startTripSearch").apply { isAccessible = true }.invoke(it)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val search = (activity.currentScreen() as StationSearchFragment).requireView()
        pick(search, R.id.text_input_from, "Thun")
        pick(search, R.id.text_input_to, "Bern")
        idleUntil { activity.currentScreen() is TripsFragment }
        // Online, the trip list shows no connectivity bar (no "online again" banner either)
        assertEquals(View.GONE, activity.currentScreen().requireView().findViewById<View>(R.id.internet_status_bar).visibility)
        activity.currentScreen().requireView().findViewById<View>(R.id.favorite_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        awaitTripListSettled(activity)

        while (activity.currentScreen() !is ScheduleFragment) {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val favourites = viewModel.getFavorites().toList()
        assertEquals(listOf("Thun" to "Bern"), favourites.map { it.origin.locationName to it.destination.locationName })

        (activity.currentScreen() as ScheduleFragment).call("selectFavorite", ConnectionFavorite::class.java, favourites[0])
        idleUntil { activity.currentScreen() is TripsFragment }
        val params = ViewModelProvider(activity.currentScreen())[TripsViewModel::class.java].scheduleParams
        assertEquals("Thun", params.startLocation?.locationName)
        assertEquals("Bern", params.endLocation?.locationName)
        awaitTripListSettled(activity)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.removeFavorite(favourites[0])
        viewModel.refreshFavorites()
        assertTrue(viewModel.getFavorites().isEmpty())
    }

    // A saved trip's day counts as today or tomorrow only in this year, not on the same day a year later.
    @Test
    fun sameDayOfAnotherYearIsNeitherTodayNorTomorrow() {
        DateTimeUtils.setCurrentMillisFixed(LocalDateTime(2025, 6, 1, 12, 0).toDate().time)
        try {
            assertFalse(LocalDateTime(2026, 6, 1, 12, 0).isToday())
            assertFalse(LocalDateTime(2026, 6, 2, 12, 0).isTomorrow())
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    // Back on the home, the saved trips are fetched again by their context; a trip that the
    // timetable now gives as over (here: the same connection a day earlier) is dropped from the saved trips.
    @Test
    fun savedTripsAreRefreshedAndFinishedOnesDropped() {
        val (activity, viewModel) = openScheduleHome()
        ScheduleFragment::class.java.getDeclaredMethod("startTripSearch").apply { isAccessible = true }
            .invoke(activity.currentScreen())
        shadowOf(Looper.getMainLooper()).idle()
        val search = (activity.currentScreen() as StationSearchFragment).requireView()
        pick(search, R.id.text_input_from, "Thun")
        pick(search, R.id.text_input_to, "Bern")
        idleUntil { activity.currentScreen() is TripsFragment }
        val trips = ViewModelProvider(activity.currentScreen())[TripsViewModel::class.java]
        val list = activity.currentScreen().requireView().findViewById<RecyclerView>(R.id.list_rv)
        val adapter = list.adapter as ch.bls.vbe.features.schedule.travel.TripListAdapter
        idleUntil { (0 until adapter.itemCount).any { adapter.getTripAt(it) != null } }
        val upcoming = (0 until adapter.itemCount).firstNotNullOf { adapter.getTripAt(it) }
        val yesterday = Regex("""(?<=:)(\d{12})(?=:)""").replace(upcoming.ctxRecon!!) {
            java.time.LocalDateTime.parse(it.value, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                .minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
        }
        assertTrue(yesterday != upcoming.ctxRecon)
        // The trip list's "save journey" (TripListAdapter's save callback)
        trips.saveTrip(upcoming)
        trips.saveTrip(upcoming.copy(ctxRecon = yesterday))
        awaitTripListSettled(activity)

        while (activity.currentScreen() !is ScheduleFragment) {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The stored trips are listed at once (the finished one left out): the refresh has ended once it has stored one trip
        val stored = activity.getSharedPreferences("TRIP_DATA", android.content.Context.MODE_PRIVATE)
        idleUntil { viewModel.getUiState().welmeVik?.size == 1 && org.json.JSONArray(stored.getString("SAVED_TRIPS", "[]")).length() == 1 }
        assertEquals(listOf(upcoming.ctxRecon), viewModel.getUiState().welmeVik!!.map { it.trip.ctxRecon })
    }
}
