package ch.bls.vbe.features.onboarding.zalririx

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.sdk.SdkFactory
import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationFragment
import com.zalririx.sdk.api.services.authentication.AuthState
import org.junit.AfterClass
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

/**
 * The check-in onboarding of the running app (real Dagger graph) against the backend replacements.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class]
)
class ZalririxOnboardingTest {

    companion object {
        private lateinit var backend: BackendStub
        private lateinit var zalririx: ZalririxBackend
        private lateinit var login: stubs.calsara.LoginStandIn

        @BeforeClass
        @JvmStatic
        fun startBackends() {
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            backend = BackendStub.start(0)
            zalririx = ZalririxBackend.start(0)
            login = stubs.calsara.LoginStandIn.start(0)
            System.setProperty("calsara.login.url", login.baseUrl())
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
            listOf("calsara.login.url", "vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url").forEach(System::clearProperty)
            Security.removeProvider("AndroidKeyStore")
            backend.stop()
            zalririx.stop()
            login.stop()
        }
    }

    private fun until(what: String, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    // Job 39: the phone number is entered, the code the SMS carries is confirmed, the user is signed in to the SDK.
    @Test
    fun phoneNumberAndSmsCodeSignTheUserIn() {
        // A CalsaRa user signs in on the check-in tab (as in CheckInScreensTest): the SMS-code step updates that profile.
        login.signInAs("user-check-in-onboarding", "Anna", "Muster", "anna@example.org")
        val startup = Robolectric.buildActivity(ch.bls.vbe.activities.startup.StartupActivity::class.java).setup().get()
        until("app start") { shadowOf(startup).nextStartedActivity != null }
        val mainController = Robolectric.buildActivity(ch.bls.vbe.activities.main.MainActivity::class.java).setup()
        val main = mainController.get()
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
            .selectedItemId = R.id.check_in_nav_graph
        val tab = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() }
        until("gate") { tab() is ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment }
        while (shadowOf(main).nextStartedActivityForResult != null) { }
        clickListening(tab().requireView().findViewById(R.id.login_bt))
        var launched: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        until("login page") { launched = shadowOf(main).nextStartedActivityForResult; launched != null }
        val custom = Robolectric.buildActivity(ch.sbb.spc.CustomTabActivity::class.java, launched!!.intent).setup()
        val connection = java.net.URL(shadowOf(custom.get()).nextStartedActivity.data!!.toString()).openConnection() as java.net.HttpURLConnection
        connection.instanceFollowRedirects = false
        custom.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(connection.getHeaderField("Location"))))
        shadowOf(main).receiveResult(launched!!.intent, shadowOf(custom.get()).resultCode, shadowOf(custom.get()).resultIntent)
        val component = (RuntimeEnvironment.getApplication() as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        val profiles = component.javaClass.getDeclaredMethod("getProfileUseCase").apply { isAccessible = true }
            .invoke(component) as app.customeraccount.usecase.GetProfileUseCase
        until("profile") { profiles.getProfile() != null }
        // The tab is left (the check-in screen it opens once signed in to the SDK is not in the build yet).
        mainController.pause().stop().destroy()
        // The onboarding as the tab opens it for terms accepted already (gtc null); the GTC step is not in the build yet.
        val intent = Intent().putExtra("gtc", null as java.io.Serializable?)
        val activity = Robolectric.buildActivity(ZalririxOnboardingActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.zalririx_onboarding_nav_host) as NavHostFragment
        val screen = { host.childFragmentManager.fragments.last() }
        val phone = "+41791113039"
        // The number is registered first, as CheckInScreensTest does: the OTP request of an unknown number comes back
        // as ErrorMessage.UnknownError (RequestOtpUseCase's mapping), so SmsAuthenticator2 never takes its create-user branch.
        val svc = component.javaClass.getDeclaredField("zalririxService").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as ch.bls.vbe.data.remote.checkin.ZalririxService }
        svc.createUser(ch.bls.vbe.data.model.checkin.CreateUserRequestDto(phone, "en")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        screen().requireView().findViewById<EditText>(R.id.phoneInput).setText(phone)
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        until("code step", info = { screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text }) { screen() is ZalririxOnboardingPhoneValidationFragment }
        screen().requireView().findViewById<EditText>(R.id.codeInput).setText(zalririx.lastOtpFor(phone))
        clickListening(screen().requireView().findViewById(R.id.next_btn))
        val sdk = SdkFactory.getInstance()!!
        until("signed in", info = { "${sdk.currentAuthState} ${screen().view?.findViewById<android.widget.TextView>(R.id.error)?.text} ${screen().view?.findViewById<EditText>(R.id.codeInput)?.text}" }) { sdk.currentAuthState is AuthState.Authorized }
        assertTrue(sdk.currentAuthState is AuthState.Authorized)
    }

    private fun clickListening(view: android.view.View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is android.view.ViewGroup && (0 until view.childCount).any { clickListening(view.getChildAt(it)) }
}
