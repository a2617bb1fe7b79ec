package ch.bls.vbe.features.schedule.offer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.schedule.travel.TripListAdapter
import ch.bls.vbe.features.schedule.travel.TripsFragment
import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment
import ch.bls.vbe.features.station.search.StationSearchFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.zalririx.ZalririxBackend
import java.security.Security

/** Job 19 through the running app against the backend replacement (set up as ScheduleSearchTest does). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class OfferListTest {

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

    private fun MainActivity.currentScreen(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun RecyclerView.layOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    /** Types into the focused field of the station search and taps the result row of that name. */
    private fun pick(view: View, field: Int, text: String) {
        val input = view.findViewById<TextView>(field)
        input.requestFocus()
        input.text = text
        val list = view.findViewById<RecyclerView>(R.id.locations_list)
        fun rows() = list.layOut().let { (0 until it.childCount).map(it::getChildAt) }
        idleUntil("station $text") { rows().any { it.findViewById<TextView>(R.id.station_name).text.toString() == text } }
        rows().first { it.findViewById<TextView>(R.id.station_name).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Schedule tab -> search Thun - Bern -> a trip's details -> "show tickets". */
    private fun openOffersForATrip(): Pair<MainActivity, OfferListFragment> {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        idleUntil("the launcher") { shadowOf(startup).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ScheduleFragment::class.java.getDeclaredMethod("startTripSearch").apply { isAccessible = true }
            .invoke(activity.currentScreen())
        shadowOf(Looper.getMainLooper()).idle()
        val search = (activity.currentScreen() as StationSearchFragment).requireView()
        pick(search, R.id.text_input_from, "Thun")
        pick(search, R.id.text_input_to, "Bern")
        idleUntil("the trip list") { activity.currentScreen() is TripsFragment }
        val list = activity.currentScreen().requireView().findViewById<RecyclerView>(R.id.list_rv)
        val adapter = list.adapter as TripListAdapter
        idleUntil("a trip") { (0 until adapter.itemCount).any { adapter.getTripAt(it) != null } }
        list.layOut()
        (0 until list.childCount).map(list::getChildAt)
            .first { adapter.getTripAt(list.getChildAdapterPosition(it)) != null }
            .findViewById<View>(R.id.trip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.currentScreen() as TripDetailsBottomSheetFragment
        clickable(sheet.requireView().findViewById(R.id.display_offers_btn))!!.performClick()
        idleUntil("the offer list") { activity.currentScreen() is OfferListFragment }
        return activity to activity.currentScreen() as OfferListFragment
    }

    /** LoadingButtonView puts its listener on its inner button. */
    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    private fun shownOffers(fragment: OfferListFragment): List<RouteOffer> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layOut()
        return (0 until list.childCount).map { (list.getChildAt(it) as OfferCardView) }
            .map { card -> OfferCardView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(card) }
            .map { (it as offerlist.OfferItem).offer }.filterIsInstance<RouteOffer>()
    }

    // Job 19: "show tickets" lists the Thun - Bern offers the shop prices for the trip; first class and
    // return each ask the shop again and list its offers for that class or direction.
    @Test
    fun showTicketsListsTheShopsOffersForTheTripByClassAndDirection() {
        val (_, fragment) = openOffersForATrip()
        idleUntil("second-class offers") { shownOffers(fragment).isNotEmpty() }
        val second = shownOffers(fragment)
        second.forEach {
            assertEquals("Thun", it.origin.name)
            assertTrue(it.destination.name, it.destination.name.startsWith("Bern"))
            assertEquals(TripTypeCode.EINFACH, it.tripTypeCode)
        }
        val person = second.first { !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_2, person.travellerInformation.classTypeCode)

        val view = fragment.requireView()
        view.findViewById<View>(R.id.class_type_selector).findViewById<View>(R.id.left_item).performClick()
        idleUntil("first-class offers") { shownOffers(fragment).any { it.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 } }
        val first = shownOffers(fragment).first { it.productName == person.productName && !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_1, first.travellerInformation.classTypeCode)
        assertTrue("${first.price} > ${person.price}", first.price.amountInCents > person.price.amountInCents)

        view.findViewById<View>(R.id.trip_type_selector).findViewById<View>(R.id.right_item).performClick()
        idleUntil("return offers") { shownOffers(fragment).any { it.tripTypeCode == TripTypeCode.RETOUR } }
        val back = shownOffers(fragment).first { it.productName == person.productName && !it.isNonPerson }
        assertEquals(ClassTypeCode.KLASSE_1, back.travellerInformation.classTypeCode)
        assertTrue("${back.price} > ${first.price}", back.price.amountInCents > first.price.amountInCents)
    }
}
