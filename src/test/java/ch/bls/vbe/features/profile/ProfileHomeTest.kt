/*
 * Drives the app through a driver against stub backends to check that signing in from the profile
 * tab shows the user and stores a profile in shared preferences, and that removing the account
 * clears both. The companion installs a fake key store and starts the stubs once for the whole
 * class. The test waits on each outcome with a polling helper.
 */
package ch.bls.vbe.features.profile

import android.content.Context
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneRunner
import ch.bls.vbe.run.Stubs
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.security.Security

/** The profile tab's home in the app as the start command runs it, against the stubs. */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class])
class ProfileHomeTest {

    companion object {
        private lateinit var stubs: Stubs

        @BeforeClass
        @JvmStatic
        fun startStubs() {
            // Clears any provider already registered as AndroidKeyStore before the fake one is
            // installed.
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            stubs = Stubs.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStubs() {
            stubs.stop()
            // Security providers are global to the JVM, so the provider is removed again after the
            // class.
            Security.removeProvider("AndroidKeyStore")
        }
    }

    private val driver = AppDriver(out = {})

    /**
     * Polls until check passes. Each pass lets the driver settle for up to 200 ms, checks, then
     * sleeps 50 ms. With the default of 20 seconds the deadline is 20000 ms ahead. On timeout it
     * throws an AssertionError with the driver's description.
     */
    private fun until(what: String, seconds: Int = 20, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            driver.settle(maxMillis = 200, quietMillis = 0)
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${driver.describe()}")
    }

    /**
     * Returns null while no PROFILE entry is kept.
     */
    private fun storedProfile() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("CUSTOMER_ACCOUNT_DATA", Context.MODE_PRIVATE).getString("PROFILE", null)

    // The profile tab's login signs the user in with CalsaRa and shows their name and the sub-screens;
    // "remove account" logs out at the sign-in service and clears the profile kept on the phone.
    @Test
    fun loginShowsTheUserAndRemovingTheAccountClearsTheKeptProfile() {
        stubs.login!!.signInAs("user-profile-home", "Lena", "Muster", "lena@example.org")
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        driver.step("tap #profile_nav_graph")
        driver.step("tap LOG IN")
        driver.step("follow")
        // Signed in only once the name is shown and the profile is stored.
        until("signed in") { driver.describe().contains("\"Lena Muster\"") && storedProfile() != null }

        driver.step("tap REMOVE ACCOUNT")
        until("signed out") {
            // Needs LOG IN back, the name gone and the stored profile cleared.
            driver.describe().let { it.contains("\"LOG IN\"") && !it.contains("Lena Muster") } && storedProfile() == null
        }
    }
}
