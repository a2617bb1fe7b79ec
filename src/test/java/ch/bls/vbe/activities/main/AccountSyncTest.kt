package ch.bls.vbe.activities.main

import app.sdk.SdkFactory
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneRunner
import ch.bls.vbe.run.Stubs
import com.zalririx.sdk.api.services.authentication.AuthState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.security.Security

/**
 * The account sync when the main screen opens (job 7), in the app as the start command runs it, against the stubs.
 */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class])
class AccountSyncTest {

    companion object {
        private lateinit var stubs: Stubs

        @BeforeClass
        @JvmStatic
        fun startStubs() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            stubs = Stubs.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStubs() {
            stubs.stop()
            Security.removeProvider("AndroidKeyStore")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as VBEApplication
    private val driver = AppDriver(out = {})

    private fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            driver.settle(maxMillis = 200, quietMillis = 0)
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    /** The check-in onboarding's sign-in to the tracking SDK (another job), through the app's SmsAuthenticator2. */
    private fun signInToTheSdk(phone: String) {
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val field = { name: String -> component.javaClass.getDeclaredField(name).apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() } }
        val authenticator = field("smsAuthenticator") as app.auth.sms.SmsAuthenticator2
        val svc = field("zalririxService") as ch.bls.vbe.data.remote.checkin.ZalririxService
        svc.createUser(ch.bls.vbe.data.model.checkin.CreateUserRequestDto(phone, "en"))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        var template: String? = null
        authenticator.requestSmsOtp2(phone).subscribe({ template = it }, { throw AssertionError(it) })
        until("OTP") { template != null }
        authenticator.verifySmsOtp(stubs.zalririx!!.lastOtpFor(phone), template!!).subscribe({}, { throw AssertionError(it) })
        // The app's session (which the push token update reads) is set after the SDK's state changes
        until("authorized") { SdkFactory.getInstance()!!.currentAuthState is AuthState.Authorized && authenticator.isAuthenticated }
    }

    // Job 7: signed in to the card service and the tracking SDK, the main screen refreshes the profile and the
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
