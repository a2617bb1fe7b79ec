package ch.bls.vbe.features.zalririx.journey

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/** Job 46: the journey history of the running app (real Dagger graph) against the backend replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class JourneyHistoryScreenTest : AppUnderTest() {

    // Job 46: a user with a finished journey opens the journeys screen of the check-in tab: the journey is listed under its
    // day with its price.
    @Test
    fun historyListsAFinishedJourneyUnderItsDay() {
        val phone = "+41791114646"
        finishedJourney(phone)
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        signInApp(phone)
        val activity = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
            .selectedItemId = R.id.check_in_nav_graph
        val host = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        // The tab's controller goes to the journeys screen directly, before the tab's gate (which would lead a
        // signed-in user on to the check-in screen) gets its turn.
        while (host().navController.graph.id != R.id.check_in_nav_graph) shadowOf(Looper.getMainLooper()).runOneTask()
        host().navController.navigate(R.id.journeyDayFragment)
        val screen = { host().childFragmentManager.fragments.last() }
        val day = SimpleDateFormat("d. MMMM").format(Date())
        until("journey listed", 30, info = { screen().view?.let(::texts) }) {
            (screen() as? JourneyDayFragment)?.view?.let(::texts)?.containsAll(listOf(day, "Bern", "Bern Wankdorf")) == true
        }
        val shown = texts(screen().requireView())
        // The day row comes before the journey's stations.
        assertTrue(shown.toString(), shown.indexOf(day) < shown.indexOf("Bern"))
        // The journey's price as the tracking backend computed it (a zero amount read from it shows as CHF0.00)
        assertTrue(shown.toString(), shown.any { Regex("CHF\\s?[1-9][0-9]*\\.[0-9]{2}").containsMatchIn(it) })
    }
}
