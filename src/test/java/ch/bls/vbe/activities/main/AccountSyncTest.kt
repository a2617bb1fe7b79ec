package ch.bls.vbe.activities.main

import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The account sync when the main screen opens, in the app as the start command runs it, against the stubs.
 */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class])
class AccountSyncTest : AppUnderTest() {

    override val driver = AppDriver(out = {})

    /** The check-in onboarding's sign-in to the tracking SDK, through the app's SmsAuthenticator2. */
    private fun signInToTheSdk(phone: String) {
        register(phone)
        signInApp(phone)
    }

    // Signed in to the card service and the tracking SDK, the main screen refreshes the profile and the
    // subscriptions at the backend and hands the user's passes and push token to the SDK's backend. (The user details
    // need the check-in data that the check-in onboarding's phone step stores, and the stub customer holds no payment
    // method: neither is covered here.)
    @Test
    fun mainScreenSyncsTheAccountWhenItOpens() {
        val phone = "+41791117007"
        stubs.login!!.signInAs("user-sync", "Anna", "Muster", "anna@example.org")
        driver.start()
        driver.step("push-token fcm-token-7")
        driver.step("tap Skip")
        driver.step("tap Skip")
        signInToTheSdk(phone)
        driver.step("tap #calsara_nav_graph")
        driver.step("tap #login_with_calsara_btn")
        driver.step("follow")

        driver.step("close")
        val before = stubs.backend!!.requests().size
        driver.step("start")
        val zalririx = stubs.zalririx!!
        until("the sync", info = { "${stubs.backend!!.requests().drop(before)} ${zalririx.accountOf(phone)}" }) {
            val seen = stubs.backend!!.requests().drop(before)
            val account = zalririx.accountOf(phone)!!
            seen.any { it.endsWith("customer/account/v1/profile") } && seen.any { it.endsWith("customerinfo/subscriptions") } &&
                account["passes"].asJsonArray.size() > 0 && account["pushToken"] != null
        }
        val account = zalririx.accountOf(phone)!!
        // The profile's CalsaRa card becomes the user's pass at the SDK's backend
        assertEquals(stubs.backend!!.ckmNumberOf("user-sync"), account["passes"].asJsonArray[0].asJsonObject["ckmNumber"].asString)
        assertEquals("fcm-token-7", account["pushToken"].asJsonObject["token"].asString)
    }
}
