package ch.bls.vbe.application

import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.promo.PromoActivity
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivity
import ch.bls.vbe.features.profile.main.ProfileFragment
import ch.bls.vbe.features.schedule.overview.ScheduleFragment
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment
import ch.bls.vbe.features.ticketlist.TicketsFragment
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneInstrumentation
import ch.bls.vbe.run.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The app from its launcher, as the start command runs it (no test shadow), against the stubs: the launcher's
 * routing, the main screen's five tabs and the version check.
 */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class, PhoneInstrumentation::class])
class AppStartTest : AppUnderTest() {

    override val driver = AppDriver(out = {})

    private fun shows(text: String) = driver.describe().contains("\"$text\"")

    // With the app token from the gateway's stand-in, a first start opens the promo pages, then the
    // onboarding, then the main screen, whose schedule tab loads the backend's info messages; a later start
    // goes straight to the main screen.
    @Test
    fun launcherRoutesToThePromoPagesTheOnboardingOrTheMainScreen() {
        driver.start()
        until("the promo pages") { driver.activity is PromoActivity }
        // The first page has no way back: only the right chevron shows.
        until("the first page's chevron") { driver.describe().contains("#chevron_right") }
        assertFalse(driver.describe().contains("#chevron_left"))
        driver.step("tap Skip")
        until("the onboarding") { driver.activity is VbeOnboardingActivity }
        driver.step("tap Skip")
        until("the main screen") { driver.activity is MainActivity }
        until("the info messages") { shows("Bauarbeiten Thun – Spiez") }

        driver.step("close")
        driver.step("start")
        until("the main screen again") { driver.activity is MainActivity }
    }

    // The bottom navigation switches between the five tabs, each on its start screen; the chosen tab is
    // kept for the next time the main screen opens.
    @Test
    fun bottomNavigationSwitchesTheFiveTabsAndKeepsTheChosenOne() {
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        val tabs = listOf(
            "#check_in_nav_graph" to AuthenticationOverlayFragment::class.java,
            "#tickets_nav_graph" to TicketsFragment::class.java,
            // the init screen hands on to the login screen when nobody is signed in to the card service
            "#calsara_nav_graph" to CalsaRaMobileLoginFragment::class.java,
            "#profile_nav_graph" to ProfileFragment::class.java,
            "#schedule_nav_graph" to ScheduleFragment::class.java,
        )
        for ((tab, screen) in tabs) {
            driver.step("tap $tab")
            until(screen.simpleName) { driver.fragments().any { it.javaClass == screen } }
        }
        driver.step("tap #tickets_nav_graph")
        driver.step("close")
        driver.step("start")
        until("the tickets tab again") { driver.fragments().any { it.javaClass == TicketsFragment::class.java } }
    }

    // An app version below the backend's lowest supported one gets the overlay, whose button opens the
    // app's page in the store: on a phone without the store app, its web page in the browser.
    @Test
    fun unsupportedAppVersionShowsTheOverlayWithTheStoreButton() {
        stubs.backend!!.setSetting("minAppVersion", "99.0.0")
        try {
            driver.start()
            driver.step("tap Skip")
            driver.step("tap Skip")
            until("the update overlay") { shows("Update required") }
            driver.step("tap #action_open_app_store")
            assertEquals("https://play.google.com/store/apps/details?id=ch.bls.vbe", driver.outside?.dataString)
        } finally {
            stubs.backend!!.setSetting("minAppVersion", "4.0.0")
        }
    }
}
