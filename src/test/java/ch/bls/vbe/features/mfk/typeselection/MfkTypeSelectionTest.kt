/*
 * Drives the running app from the ticket hub into the MFK type choice and checks where each choice
 * leads. The test opens the choice, visits and leaves its information sheet, then registers a
 * plain fragment destination under the offers graph's id, so the zone path lands on a screen whose
 * back-stack arguments can be read. It then goes back and takes the route path into the station
 * search. After each navigation the "isMfkSearch" argument is read from the current back-stack
 * entry.
 */
package ch.bls.vbe.features.mfk.typeselection

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.mfk.information.MfkInformationBottomSheet
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.features.station.search.StationSearchFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The MFK's type choice through the running app: the ticket hub's MFK button, the choice and its information sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class MfkTypeSelectionTest : AppUnderTest() {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The MFK offers' graph as a plain destination, so the hand-on of a zone choice can be seen. */
    private fun standInFor(navController: NavController, destinationId: Int) {
        // Adds a fragment destination under the given id to the current graph, so navigating to
        // that id shows a bare Fragment instead of the offers flow; it must run before the zone
        // click, which navigates to that id.
        navController.graph.addDestination(
            navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
                id = destinationId
                setClassName(Fragment::class.java.name)
            })
    }

    /**
     * Clicks the MFK button on whatever screen is shown, so the caller must already be on the
     * ticket hub; it returns only once the type choice has a view.
     */
    private fun openTypeSelection(activity: MainActivity): MfkTypeSelectionFragment {
        activity.shownFragment().requireView().findViewById<View>(R.id.mfk_button).performClick()
        idleUntil("the MFK type choice") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }
        return activity.shownFragment() as MfkTypeSelectionFragment
    }

    // The hub's MFK button opens the type choice; its information sheet explains the ticket; a zone
    // ticket goes on to the MFK offers with no search flag, a route ticket to the station search as an MFK search.
    @Test
    fun mfkTypeChoiceLeadsToZoneOffersOrRouteSearch() {
        deviceAtBern()
        val activity = openTheTicketHub()
        val navController = activity.shownFragment().findNavController()
        // A var because the choice is looked up again after the sheet round trip.
        var choice = openTypeSelection(activity)
        assertEquals("Zones", choice.requireView().text(R.id.zone_title))

        choice.requireView().findViewById<View>(R.id.show_information).performClick()
        idleUntil("the information sheet") { (activity.shownFragment() as? MfkInformationBottomSheet)?.view != null }
        assertEquals("Each journey is devalued before the ride", activity.shownFragment().requireView().text(R.id.sample_3))
        // Popping closes the sheet; the wait makes sure the choice's view is back before it is
        // clicked.
        navController.popBackStack()
        idleUntil("the type choice again") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }

        standInFor(navController, R.id.mfk_selection_nav_graph)
        // Looked up again rather than reusing the earlier reference, so the click reaches the
        // fragment shown now.
        choice = activity.shownFragment() as MfkTypeSelectionFragment
        choice.requireView().findViewById<View>(R.id.zone_container).performClick()
        idleUntil("the MFK offers") { navController.currentDestination?.id == R.id.mfk_selection_nav_graph }
        // Bundle.getBoolean yields false for an absent key, so this holds whether the flag is
        // passed as false or not passed at all.
        assertFalse(navController.currentBackStackEntry!!.arguments!!.getBoolean("isMfkSearch"))
        navController.popBackStack()
        idleUntil("the type choice after the zones") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }

        (activity.shownFragment() as MfkTypeSelectionFragment).requireView().findViewById<View>(R.id.choose_route_container)
            .performClick()
        idleUntil("the station search") { (activity.shownFragment() as? StationSearchFragment)?.view != null }
        // True can only come from an argument that is actually set, unlike the false check on the
        // zone path.
        assertTrue(navController.currentBackStackEntry!!.arguments!!.getBoolean("isMfkSearch"))
    }
}
