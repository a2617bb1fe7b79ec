package ch.bls.vbe.features.onboarding.zalririx

import android.content.Intent
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.sdk.SdkFactory
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationFragment
import ch.bls.vbe.run.AppUnderTest
import com.zalririx.sdk.api.services.authentication.AuthState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The check-in onboarding of the running app (real Dagger graph) against the backend replacements.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ch.bls.vbe.features.payment.ShadowWebViewFeature::class]
)
class ZalririxOnboardingTest : AppUnderTest() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun trackingBackendByItsDomain() {
            // The backend's domain in the address: the app's error mapping tells its answers apart by that name.
            System.setProperty("zalririx.api.url", stubs.zalririx!!.domainUrl())
        }
    }

    // The phone number is entered, the code the SMS carries is confirmed, the user is signed in to the SDK.
    @Test
    fun phoneNumberAndSmsCodeSignTheUserIn() {
        // A CalsaRa user signs in on the check-in tab (as in CheckInScreensTest): the SMS-code step updates that profile.
        login.signInAs("user-check-in-onboarding", "Anna", "Muster", "anna@example.org")
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val mainController = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup()
        signInOnTheCheckInGate(mainController.get())
        val component = (RuntimeEnvironment.getApplication() as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val profiles = component.javaClass.getDeclaredMethod("getProfileUseCase").apply { isAccessible = true }
            .invoke(component) as app.customeraccount.usecase.GetProfileUseCase
        until("profile") { profiles.getProfile() != null }
        // The tab is left.
        mainController.pause().stop().destroy()
        // The onboarding as the tab opens it for terms accepted already (gtc null).
        val intent = Intent().putExtra("gtc", null as java.io.Serializable?)
        val activity = Robolectric.buildActivity(ZalririxOnboardingActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.zalririx_onboarding_nav_host) as NavHostFragment
        val screen = { host.childFragmentManager.fragments.last() }
        val phone = "+41791113039"
        // A number registered before (the other test leaves the registration of an unknown number to the phone step).
        register(phone)
        screen().requireView().findViewById<EditText>(R.id.phoneInput).setText(phone)
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        until("code step", info = { screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text }) { screen() is ZalririxOnboardingPhoneValidationFragment }
        screen().requireView().findViewById<EditText>(R.id.codeInput).setText(zalririx.lastOtpFor(phone))
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        val sdk = SdkFactory.getInstance()!!
        until("signed in", info = { "${sdk.currentAuthState} ${screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text} ${screen().view?.findViewById<EditText>(R.id.codeInput)?.text}" }) { sdk.currentAuthState is AuthState.Authorized }
        assertTrue(sdk.currentAuthState is AuthState.Authorized)
    }

    // Recreated (after a rotation), the onboarding shows the step it showed before.
    @Test
    fun recreatedOnboardingKeepsItsStep() {
        val controller = Robolectric.buildActivity(ZalririxOnboardingActivity::class.java,
            Intent().putExtra("gtc", null as java.io.Serializable?)).setup()
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.zalririxOnboardingPhoneFragment, controller.get().navController.currentDestination?.id)
    }

    private fun findWebView(view: android.view.View): android.webkit.WebView? = when (view) {
        is android.webkit.WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    // A CalsaRa user who has not accepted the current GTC is led from the check-in tab into the onboarding: GTC,
    // an unknown phone number (registered on the way), the SMS code, a payment method the billing stand-in declines
    // (the step says so; skipping goes on), location not granted, done; back on the tab the check-in screen opens.
    @Test
    fun onboardingAcceptsTheGtcRegistersTheNumberAndEndsOnTheCheckInScreen() {
        // The SDK is one per process: a user the other test signed in is signed out first (and this one at the end).
        signOut()
        login.signInAs("user-onboarding-39", "Anna", "Muster", "anna@example.org")
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val mainController = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup()
        val main = mainController.get()
        signInOnTheCheckInGate(main)
        // The gate finds the GTC not accepted and opens the onboarding with it.
        var started: Intent? = null
        until("onboarding") {
            started = shadowOf(main).nextStartedActivity
            started?.component?.className == ZalririxOnboardingActivity::class.java.name
        }
        val onboarding = Robolectric.buildActivity(ZalririxOnboardingActivity::class.java, started).setup()
        val activity = onboarding.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.zalririx_onboarding_nav_host) as NavHostFragment
        val screen = { host.childFragmentManager.fragments.last() }
        until("GTC step", info = { screen() }) { screen() is ZalririxBradeTecFragment }
        clickListening(screen().requireView().findViewById(R.id.accept_btn))
        until("phone step", info = { screen() }) { screen() is ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneFragment }
        // A number the tracking backend does not know: the phone step registers it.
        val phone = "+41791113939"
        screen().requireView().findViewById<EditText>(R.id.phoneInput).setText(phone)
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        until("code step", info = { screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text }) {
            screen() is ZalririxOnboardingPhoneValidationFragment
        }
        screen().requireView().findViewById<EditText>(R.id.codeInput).setText(zalririx.lastOtpFor(phone))
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        until("payment step", info = { "${screen()} ${SdkFactory.getInstance()!!.currentAuthState} ${screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text}" }) {
            screen() is ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodFragment
        }
        assertTrue(SdkFactory.getInstance()!!.currentAuthState is AuthState.Authorized)
        // Adding a card: the payment page the billing stand-in answers declines; the step stays and says so.
        clickListening(screen().requireView().findViewById(R.id.action_add_payment))
        var page: android.webkit.WebView? = null
        until("payment page") {
            page = org.robolectric.shadows.ShadowDialog.getShownDialogs().asSequence()
                .mapNotNull { (it as android.app.Dialog).window?.decorView?.let(::findWebView) }.firstOrNull()
            page != null
        }
        val answer = (java.net.URL(datatrans.baseUrl() + "/alias/page").openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("refno=dummy-refNo".toByteArray()) }
            org.json.JSONObject(inputStream.reader().readText())
        }
        shadowOf(page!!).webViewClient.onPageStarted(page, datatrans.baseUrl() + "/return?transactionId=" +
            answer.getString("transactionId") + "&errorCode=" + answer.getString("errorCode") +
            "&errorMessage=" + java.net.URLEncoder.encode(answer.getString("errorMessage"), "UTF-8"), null)
        val skip = { screen().view?.findViewById<android.view.View>(R.id.action_skip) }
        val declined = activity.getString(R.string.global_unknown_error)
        until("declined", info = { texts(activity.window.decorView) }) {
            skip()?.isEnabled == true && declined in texts(activity.window.decorView)
        }
        assertTrue(datatrans.requests().isNotEmpty())
        assertTrue(screen() is ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodFragment)
        skip()!!.performClick()
        // Location access is not granted: its step is shown and skipped.
        until("location step", info = { screen() }) {
            screen() is ch.bls.vbe.features.onboarding.zalririx.location.ZalririxOnboardingLocationPermissionFragment
        }
        clickListening(screen().requireView().findViewById(R.id.action_skip_permission))
        until("done step", info = { screen() }) { screen() is ch.bls.vbe.features.onboarding.zalririx.done.ZalririxOnboardingDoneFragment }
        clickListening(screen().requireView().findViewById(R.id.actionDone))
        assertTrue(activity.isFinishing)
        // Back on the tab, signed in to check-in: the gate leads on to the check-in screen.
        mainController.pause().resume()
        val tab = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() }
        until("check-in screen", info = { tab() }) { tab() is ch.bls.vbe.features.zalririx.checkin.CheckInFragment }
        signOut()
    }

    private fun clickListening(view: android.view.View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is android.view.ViewGroup && (0 until view.childCount).any { clickListening(view.getChildAt(it)) }
}
