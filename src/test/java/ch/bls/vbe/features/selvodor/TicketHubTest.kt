package ch.bls.vbe.features.selvodor

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork
import ch.bls.vbe.features.lanrimex.LanriMexSelectionFragment
import ch.bls.vbe.features.schedule.offer.OfferListFragment
import ch.bls.vbe.features.lanrimex.information.LanriMexInformationBottomSheet
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.features.station.search.StationSearchFragment
import ch.bls.vbe.features.stationlist.StationListFragment
import ch.bls.vbe.run.AppUnderTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ticket hub and its station list through the running app, the device at Bern station, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class TicketHubTest : AppUnderTest() {

    /**
     * As idleUntil, for what the device's position shows: the device reports it again every 3 s (the location
     * updates are subscribed on a background thread, and a fix that comes before that subscription is missed).
     */
    private fun idleUntilLocated(what: String, latitude: Double, longitude: Double, condition: () -> Boolean) {
        var reported = System.currentTimeMillis()
        idleUntil(what) {
            if (System.currentTimeMillis() - reported > 3_000) {
                reported = System.currentTimeMillis()
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .simulateLocation(ShadowFusedLocationProvider.at(latitude, longitude))
            }
            condition()
        }
    }

    /** The n-th clickable element without a text (icon buttons), in screen order. */
    private fun clickIcon(activity: MainActivity, index: Int) {
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun icons(node: SemanticsNode): List<SemanticsNode> =
            (if (node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(SemanticsProperties.Text) == null)
                listOf(node) else emptyList()) + node.children.flatMap { icons(it) }
        val nodes = roots(activity.window.decorView).flatMap { icons(it.semanticsOwner.rootSemanticsNode) }
        nodes[index].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the station search's focused field and taps the result row of that name. */
    private fun pick(view: View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        idleUntil("'$text' found") { list.texts(R.id.station_name).contains(text) }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows' texts, the list laid out at full height (as on a phone, all rows of these short lists show). */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** The next screen's graph (the MFK offers) as a plain destination, so the hand-on can be seen. */
    private fun standInFor(navController: NavController, destinationId: Int) {
        navController.graph.addDestination(
            navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
                id = destinationId
                setClassName(Fragment::class.java.name)
            })
    }

    // The hub finds Bern and lists its product favourites from the shop; a favourite opens
    // its offers, A to B switches to the schedule tab's station search, the car train opens the webshop;
    // without the location permission the hub says so and offers the station list.
    @Test
    fun buyTicketHubShowsTheNearestStationsFavourites() {
        deviceAtBern(permitted = true)
        var activity = openTheTicketHub()
        var hub = activity.shownFragment() as SelvoDorFragment
        val favourites = hub.requireView().findViewById<RecyclerView>(R.id.product_favorites)
        idleUntilLocated("Bern's favourites", 46.94890, 7.43925) { favourites.childCount > 0 }
        assertEquals("From Bern", hub.requireView().text(R.id.station_name))
        assertEquals(listOf("Bern Wankdorf", "Münsingen"), favourites.texts(R.id.destination).take(2))
        assertFalse(hub.requireView().findViewById<View>(R.id.station_loading_tv).isShown)
        assertFalse(hub.requireView().findViewById<View>(R.id.product_favorites_info_text).isShown)

        // A favourite leads to its offers
        val navController = hub.findNavController()
        favourites.getChildAt(1).performClick()
        idleUntil("the offers") { (activity.shownFragment() as? OfferListFragment)?.view != null }
        val favourite = navController.getBackStackEntry(R.id.offer_list_nav_graph).arguments!!.getSerializable("productFavorite") as ProductFavorite
        assertEquals("Münsingen", favourite.destination)
        assertEquals("8507000", favourite.originStationId)
        navController.popBackStack()
        idleUntil("the hub again") { (activity.shownFragment() as? SelvoDorFragment)?.view != null }
        hub = activity.shownFragment() as SelvoDorFragment

        // The car train: its dialog's action opens the webshop
        hub.requireView().findViewById<View>(R.id.car_train_button).performClick()
        idleUntil("the car-train dialog") { navController.currentDestination?.id == R.id.multipleActionDialog }
        fun dialogs() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
        idleUntil("the dialog's view") { dialogs().lastOrNull()?.dialog?.window != null }
        val dialog = dialogs().last()
        fun button(v: View): TextView? = if (v is TextView && v.text == "Open the webshop") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(dialog.requireDialog().window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://shop.example/cartrain", web.data.toString())

        // A to B: the schedule tab opens with its station search
        idleUntil("the hub after the dialog") { (activity.shownFragment() as? SelvoDorFragment)?.view != null }
        (activity.shownFragment() as SelvoDorFragment).requireView().findViewById<View>(R.id.schedule_search_button).performClick()
        idleUntil("the station search") { activity.shownFragment() is StationSearchFragment }
        assertEquals(R.id.schedule_nav_graph, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // Without the location permission
        deviceAtBern(permitted = false)
        activity = openTheTicketHub()
        hub = activity.shownFragment() as SelvoDorFragment
        assertEquals("No location", hub.requireView().text(R.id.station_name))
        assertEquals("Your location is not available. Choose a station to see its tickets.",
            hub.requireView().text(R.id.product_favorites_info_text))
        hub.requireView().findViewById<View>(R.id.change_location).performClick()
        idleUntil("the station list") { activity.shownFragment() is StationListFragment }
    }

    // The station list shows the stations near the device (Bern), finds Thun by name and hands it back to the hub,
    // which then shows Thun's favourites and keeps Thun when the device moves; the next time Thun is listed as chosen before.
    @Test
    fun stationListHandsTheChosenStationBack() {
        deviceAtBern(permitted = true)
        val activity = openTheTicketHub()
        // Bern's favourites first: a load still running when Thun is chosen could end after Thun's
        val hub = (activity.shownFragment() as SelvoDorFragment).requireView()
        idleUntilLocated("Bern's favourites", 46.94890, 7.43925) { hub.findViewById<RecyclerView>(R.id.product_favorites).texts(R.id.destination).isNotEmpty() }
        hub.findViewById<View>(R.id.change_location).performClick()
        idleUntil("the station list") { (activity.shownFragment() as? StationListFragment)?.view != null }
        var list = activity.shownFragment().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntilLocated("the nearby stations", 46.94890, 7.43925) { list.texts(R.id.name).isNotEmpty() }
        assertEquals(listOf("Bern"), list.texts(R.id.name))
        // The search bar stays hidden until the search icon opens it
        assertEquals(View.GONE, activity.shownFragment().requireView().findViewById<View>(R.id.search_layout).visibility)

        activity.shownFragment().requireView().findViewById<SearchView>(R.id.search_view).setQuery("Thu", false)
        idleUntil("the search results") { list.texts(R.id.name).contains("Thun") }
        assertTrue(list.texts(R.id.name).none { it.startsWith("Bern") })
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)?.text == "Thun" }.performClick()

        idleUntil("the hub with Thun") {
            (activity.shownFragment() as? SelvoDorFragment)?.view?.text(R.id.station_name) == "From Thun"
        }
        val favourites = activity.shownFragment().requireView().findViewById<RecyclerView>(R.id.product_favorites)
        // Bern's favourites stay listed until Thun's have loaded
        idleUntil("Thun's favourites") { favourites.texts(R.id.destination).firstOrNull() == "Spiez" }
        assertEquals("Spiez", favourites.texts(R.id.destination).first())

        // A chosen station stays chosen: a new fix near Bern Wankdorf does not bring the nearest station back
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(ShadowFusedLocationProvider.at(46.96766, 7.46595))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("From Thun", activity.shownFragment().requireView().text(R.id.station_name))
        assertEquals("Spiez", favourites.texts(R.id.destination).first())

        // Chosen before: Thun heads the list, before the stations near the device (now at Bern Wankdorf)
        activity.shownFragment().requireView().findViewById<View>(R.id.change_location).performClick()
        idleUntil("the station list again") { (activity.shownFragment() as? StationListFragment)?.view != null }
        list = activity.shownFragment().requireView().findViewById(R.id.recycler_view)
        idleUntilLocated("the nearby stations after the history", 46.96766, 7.46595) { list.texts(R.id.name).size > 1 }
        assertEquals(listOf("Thun", "Bern Wankdorf"), list.texts(R.id.name).take(2))
    }

    // The hub's multi-day tickets: the information sheet, the Libero zone plan, and the search, which
    // starts the station search with the location fixed and hands the chosen stations on to the MFK offers.
    @Test
    fun multiDayTicketsShowTheirInformationZonePlanAndSearch() {
        deviceAtBern(permitted = true)
        val activity = openTheTicketHub()
        val navController = activity.shownFragment().findNavController()
        activity.shownFragment().requireView().findViewById<View>(R.id.multi_draro_to_button).performClick()
        idleUntil("the multi-day tickets") { (activity.shownFragment() as? LanriMexSelectionFragment)?.view != null }

        // The information sheet (the app bar's second icon, after the back arrow)
        clickIcon(activity, 1)
        idleUntil("the information sheet") { (activity.shownFragment() as? LanriMexInformationBottomSheet)?.view != null }
        assertEquals("Each day is devalued before the first ride", activity.shownFragment().requireView().text(R.id.sample_3))
        navController.popBackStack()
        idleUntil("the multi-day tickets again") { (activity.shownFragment() as? LanriMexSelectionFragment)?.view != null }

        // The zone plan opens in a viewer
        clickText(activity, "ZONE PLAN")
        assertEquals(FareNetwork.Libero.networkPlanUrl, shadowOf(activity).nextStartedActivity.data.toString())

        // The search: from Thun to Bern with the location fixed, handed on to the MFK offers (another part's graph)
        standInFor(navController, R.id.mfk_selection_nav_graph)
        clickText(activity, "SEARCH MULTI-DAY TICKETS")
        idleUntil("the station search") { (activity.shownFragment() as? StationSearchFragment)?.view != null }
        val search = activity.shownFragment().requireView()
        pick(search, R.id.text_input_from, "Thun")
        pick(search, R.id.text_input_to, "Bern")
        idleUntil("the MFK offers") { navController.currentDestination?.id == R.id.mfk_selection_nav_graph }
        val arguments = navController.currentBackStackEntry!!.arguments!!
        assertTrue(arguments.getBoolean("isLanriMexSearch"))
        val params = arguments.getSerializable("scheduleParams") as ScheduleParams
        assertEquals("8507100", params.startLocation!!.extId)
        assertEquals("8507000", params.endLocation!!.extId)
    }
}
