package ch.bls.vbe.run

import ch.bls.vbe.application.VBEApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The screens on a phone of 360 by 740 dp, drawn as the phone draws them, walked by touch from the first screen: each
 * control and text that a screen shows has a size, lies on the screen (or in what scrolls it there) and is not under
 * another view, and each tap reaches what it taps. `-Dwalk.steps="..."` walks other steps (as the start command's),
 * `-Dwalk.pictures=DIR` keeps a picture of each screen, with each view's size and place beside it.
 */
@RunWith(PhoneRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = VBEApplication::class, qualifiers = "w360dp-h740dp-mdpi",
    shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class, PhoneLocationManager::class,
        ch.bls.vbe.features.payment.ShadowWebViewFeature::class, PhoneInstrumentation::class, PhoneWebView::class,
        ShadowReviewManagerFactory::class, PhoneActivity::class])
class PhoneScreensTest : AppUnderTest() {

    override val driver = AppDriver(out = {}).apply { touch = true }

    // The promo pages, the onboarding, then each tab and the screens a tap or two away (the trip search with its date
    // dialog), and the sign-in
    private val walk = listOf(
        "tap #chevron_right", "tap Skip", "tap Skip",
        "tap SEARCH CONNECTION", "type #text_input_from=Thu", "tap Thun", "type #text_input_to=Bern", "tap Bern",
        "tap #date_layout", "tap Cancel", "back", "back",
        "tap #check_in_nav_graph", "tap How check-in works", "back",
        "tap #tickets_nav_graph", "tap BUY TICKET", "back",
        "tap #calsara_nav_graph",
        "tap #profile_nav_graph", "tap Support", "back", "tap App settings", "back",
        "tap LOG IN", "follow",
    )

    @Test
    fun theScreensWithinReachOfTheStartAreUsableByTouch() {
        val steps = System.getProperty("walk.steps")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: walk
        val pictures = System.getProperty("walk.pictures")?.let(::File)
        val faults = mutableListOf<String>()
        fun look(step: String, n: Int) {
            pictures?.let { driver.picture(File(it, "%02d.png".format(n))) }
            driver.faults().forEach { faults += "after `$step`: $it" }
        }
        driver.start()
        look("start", 0)
        steps.forEachIndexed { i, step ->
            driver.step(step)
            look(step, i + 1)
        }
        assertTrue(faults.joinToString("\n", "what a user can't use:\n"), faults.isEmpty())
    }
}
