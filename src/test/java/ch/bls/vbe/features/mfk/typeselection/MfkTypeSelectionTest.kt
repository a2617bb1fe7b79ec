package ch.bls.vbe.features.mfk.typeselection

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.mfk.information.MfkInformationBottomSheet
import ch.bls.vbe.features.selvodor.SelvoDorFragment
import ch.bls.vbe.features.selvodor.ShadowFusedLocationProvider
import ch.bls.vbe.features.station.search.StationSearchFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import java.security.Security

/** Job 33 through the running app: the ticket hub's MFK button, the type choice and its information sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowFusedLocationProvider::class]
)
class MfkTypeSelectionTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            System.setProperty("vbe.backend.url", backend.baseUrl())
            System.setProperty("vbe.gateway.url", backend.gatewayUrl())
            System.setProperty("zalririx.api.url", zalririx.baseUrl())
            System.setProperty("zalririx.sts.url", zalririx.stsUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackends() {
            Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
                .apply { isAccessible = true }.set(null, null)
            listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
        }
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun MainActivity.shownFragment(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /** The device at Bern station, location on and allowed. */
    private fun deviceAtBern() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locationOn(app)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(ShadowFusedLocationProvider.at(46.94890, 7.43925))
    }

    private fun locationOn(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** The app from its launcher to the Tickets tab, then its "buy ticket" button. */
    private fun openHub(): MainActivity {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        locationOn(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tickets_nav_graph
        idleUntil("the ticket list") { (activity.shownFragment() as? TicketsFragment)?.view != null }
        clickText(activity, "BUY TICKET")
        idleUntil("the ticket hub") { (activity.shownFragment() as? SelvoDorFragment)?.view != null }
        return activity
    }

    private fun clickText(activity: MainActivity, text: String) {
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
            else node.children.firstNotNullOfOrNull { find(it) }
        idleUntil("'$text'") { roots(activity.window.decorView).any { find(it.semanticsOwner.rootSemanticsNode) != null } }
        val node = roots(activity.window.decorView).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The MFK offers' graph as a plain destination, so the hand-on of a zone choice can be seen. */
    private fun standInFor(navController: NavController, destinationId: Int) {
        navController.graph.addDestination(
            navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
                id = destinationId
                setClassName(Fragment::class.java.name)
            })
    }

    private fun openTypeSelection(activity: MainActivity): MfkTypeSelectionFragment {
        activity.shownFragment().requireView().findViewById<View>(R.id.mfk_button).performClick()
        idleUntil("the MFK type choice") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }
        return activity.shownFragment() as MfkTypeSelectionFragment
    }

    // Job 33: the hub's MFK button opens the type choice; its information sheet explains the ticket; a zone
    // ticket goes on to the MFK offers with no search flag, a route ticket to the station search as an MFK search.
    @Test
    fun mfkTypeChoiceLeadsToZoneOffersOrRouteSearch() {
        deviceAtBern()
        val activity = openHub()
        val navController = activity.shownFragment().findNavController()
        var choice = openTypeSelection(activity)
        assertEquals("Zones", choice.requireView().text(R.id.zone_title))

        choice.requireView().findViewById<View>(R.id.show_information).performClick()
        idleUntil("the information sheet") { (activity.shownFragment() as? MfkInformationBottomSheet)?.view != null }
        assertEquals("Each journey is devalued before the ride", activity.shownFragment().requireView().text(R.id.sample_3))
        navController.popBackStack()
        idleUntil("the type choice again") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }

        standInFor(navController, R.id.mfk_selection_nav_graph)
        choice = activity.shownFragment() as MfkTypeSelectionFragment
        choice.requireView().findViewById<View>(R.id.zone_container).performClick()
        idleUntil("the MFK offers") { navController.currentDestination?.id == R.id.mfk_selection_nav_graph }
        assertFalse(navController.currentBackStackEntry!!.arguments!!.getBoolean("isMfkSearch"))
        navController.popBackStack()
        idleUntil("the type choice after the zones") { (activity.shownFragment() as? MfkTypeSelectionFragment)?.view != null }

        (activity.shownFragment() as MfkTypeSelectionFragment).requireView().findViewById<View>(R.id.choose_route_container)
            .performClick()
        idleUntil("the station search") { (activity.shownFragment() as? StationSearchFragment)?.view != null }
        assertTrue(navController.currentBackStackEntry!!.arguments!!.getBoolean("isMfkSearch"))
    }
}
