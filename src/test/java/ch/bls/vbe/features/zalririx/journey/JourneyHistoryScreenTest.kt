package ch.bls.vbe.features.zalririx.journey

import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/** The journey history of the running app (real Dagger graph) against the backend replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class JourneyHistoryScreenTest : AppUnderTest() {

    // A user with a finished journey opens the journeys screen of the check-in tab: the journey is listed under its
    // day with its price.
    @Test
    fun historyListsAFinishedJourneyUnderItsDay() {
        val host = openJourneyHistory("+41791114646")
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
