package ch.bls.vbe.features.profile

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.activities.startup.StartupActivity
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import app.ui.binding.ContactFormBinding
import ch.bls.vbe.features.agb.AgbFragment
import ch.bls.vbe.features.contactform.ContactFormFragment
import ch.bls.vbe.features.agb.AgbViewModel
import ch.bls.vbe.features.profile.main.ProfileFragment
import ch.bls.vbe.features.profile.settings.SettingsFragment
import androidx.appcompat.app.AppCompatDelegate
import ch.bls.vbe.features.profile.support.SupportFragment
import ch.bls.vbe.features.profile.userdetails.UserDetailsFragment
import ch.bls.vbe.features.profile.userdetails.UserDetailsViewModel
import androidx.lifecycle.ViewModelProvider
import ch.bls.vbe.run.AppUnderTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.webkit.WebViewFeature
import calsara.login.accessTokenFor
import java.time.Duration

/**
 * The profile tab's sub-screens in the running app, against the backend
 * replacements. Each test starts on the profile tab and taps through the screens' own handlers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ProfileSubScreensTest.ShadowWebViewFeature::class],
    instrumentedPackages = ["androidx.webkit"]
)
class ProfileSubScreensTest : AppUnderTest() {

    /** The test environment has no WebView package: no optional WebView feature is there. */
    @Implements(WebViewFeature::class)
    class ShadowWebViewFeature {
        companion object {
            @JvmStatic
            @Implementation
            fun isFeatureSupported(feature: String): Boolean = false
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The launcher gets the app token from the gateway and hands on; then the main screen's profile tab. */
    private fun openProfileTab(signedIn: Boolean = false): MainActivity {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        awaitValue { shadowOf(startup).nextStartedActivity }
        if (signedIn) storeProfileFromBackend(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile_nav_graph
        idle()
        return activity
    }

    private fun MainActivity.shown(): Fragment =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.first()

    /** A tap: runs the screen's own (private) click handler. */
    private fun Fragment.tap(handler: String) {
        javaClass.getDeclaredMethod(handler).apply { isAccessible = true }.invoke(this)
        idle()
    }

    /** The view itself, a view that is no group, or the first one inside that listens for clicks. */
    override fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view !is ViewGroup) view
        else (0 until view.childCount).map { clickable(view.getChildAt(it)) }.first { it.hasOnClickListeners() }

    private fun <T> awaitValue(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
            value = read()
        }
        return value!!
    }

    // Support opens the GTC, which the reader fetches from the backend and shows in its web view.
    @Test
    fun supportOpensTheGtcFetchedFromTheBackend() {
        val activity = openProfileTab()
        (activity.shown() as ProfileFragment).tap("showSupport")
        val support = activity.shown() as SupportFragment
        support.tap("showTerms")
        val agb = activity.shown() as AgbFragment
        // what the reader's view model hands to its web view
        val gtc = ViewModelProvider(agb)[AgbViewModel::class.java].gtcLiveData
        val html = awaitValue { gtc.value }.contentHtml
        assertTrue(html, html.contains("Allgemeine Geschäftsbedingungen"))
    }

    // Support's contact form entry opens the contact form.
    @Test
    fun supportOpensTheContactForm() {
        val activity = openProfileTab()
        (activity.shown() as ProfileFragment).tap("showSupport")
        (activity.shown() as SupportFragment).tap("showContactForm")
        assertEquals(R.id.contactFormFragment, activity.navController.currentDestination!!.id)
        assertTrue(activity.shown() is ContactFormFragment)
    }

    // A guest fills in the contact form and sends it; the backend gets the request, the form
    // closes with its result and Support shows its success message.
    @Test
    fun contactFormSendsTheMessageToTheBackend() {
        val activity = openProfileTab()
        (activity.shown() as ProfileFragment).tap("showSupport")
        (activity.shown() as SupportFragment).tap("showContactForm")
        val form = activity.shown() as ContactFormFragment
        idle()
        with(ContactFormFragment::class.java.getDeclaredField("_binding").apply { isAccessible = true }.get(form) as ContactFormBinding) {
            subjectSpinner.setSelection(3) // Train
            messageInput.setText("Der Zug war zu spät.")
            contactDataFirstName.setText("Anna")
            contactDataLastName.setText("Muster")
            contactDataEmail.setText("anna@example.ch")
            idle()
            clickable(sendBtn).performClick() // the button inside the loading button
        }
        val sent = awaitValue { backend.contactRequests().firstOrNull() }
        assertEquals("Der Zug war zu spät.", sent["message"].asString)
        assertEquals("anna@example.ch", sent["eMail"].asString)
        // "No reply wished" is on, as the form starts
        assertFalse(sent["wantsFeedback"].asBoolean)
        val support = awaitValue { activity.shown() as? SupportFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(support.viewModel.isSuccessMessageVisible)
    }

    // Signed in, the contact form takes the contact details from the profile: it asks for none.
    @Test
    fun signedInContactFormAsksForNoContactDetails() {
        val activity = openProfileTab()
        signIn(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile_nav_graph
        idle()
        (activity.shown() as ProfileFragment).tap("showSupport")
        (activity.shown() as SupportFragment).tap("showContactForm")
        val form = activity.shown().requireView()
        until("the signed-in form") { !form.findViewById<View>(R.id.contactdata_firstname).isShown }
        assertFalse(form.findViewById<View>(R.id.contactdata_email).isShown)
        assertFalse(form.findViewById<View>(R.id.contactdata_label).isShown)
    }

    // The dark mode switch of the app settings is kept in SettingsStore and switches the night mode.
    @Test
    fun settingsToggleDarkModeIntoTheSettingsStore() {
        val activity = openProfileTab()
        val store = (RuntimeEnvironment.getApplication() as VBEApplication).settingsManager
        assertFalse(store.isDarkModeEnabled)
        (activity.shown() as ProfileFragment).tap("showAppSettings")
        val settings = activity.shown() as SettingsFragment
        settings.viewModel.toggleDarkMode() // the dark mode switch's onClick
        assertTrue(store.isDarkModeEnabled)
        assertTrue(settings.viewModel.getUiState().isManualDarkModeActive)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    // User details show the signed-in user's stored profile (as the backend sent it).
    @Test
    fun userDetailsShowTheStoredProfile() {
        val activity = openProfileTab(signedIn = true)
        (activity.shown() as ProfileFragment).tap("showUserDetails")
        val details = activity.shown() as UserDetailsFragment
        val state = ViewModelProvider(details)[UserDetailsViewModel::class.java].uiState
        assertEquals("Anna Muster", state.profile.fullName)
    }

    /** What a CalsaRa sign-in leaves behind: the profile from GET profile, kept by the app's local store. */
    private fun storeProfileFromBackend(context: Context) {
        val http = OkHttpClient()
        val tokenCall = Request.Builder().url(backend.gatewayUrl() + "token")
            .header("Authorization", Credentials.basic("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET"))
            .post(FormBody.Builder().add("grant_type", "client_credentials").build()).build()
        val appToken = http.newCall(tokenCall).execute().use { JSONObject(it.body!!.string()).getString("access_token") }
        val profileCall = Request.Builder().url(backend.baseUrl() + "customer/account/v1/profile")
            .header("Authorization", "Bearer $appToken")
            .header("token", login.accessTokenFor("user-profile", "Anna", "Muster", "anna@example.org")).build()
        val json = http.newCall(profileCall).execute().use { it.body!!.string() }
        context.getSharedPreferences("CUSTOMER_ACCOUNT_DATA", Context.MODE_PRIVATE).edit().putString("PROFILE", json).commit()
    }
}
