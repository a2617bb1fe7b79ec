package ch.sbb.spc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import calsara.login.FakeAndroidKeyStore
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import stubs.calsara.LoginStandIn
import stubs.calsara.MobileCardService

/**
 * Test rig: both CalsaRa stubs on 127.0.0.1, the app pointed at them through the system properties
 * that Environment reads, a host activity whose result registry ActivityResultObserver uses, and a
 * "browser" that follows the authorize redirect back into CustomTabActivity.
 */
class CalsaRaRig(maxActivations: Int = 2) {
    val login: LoginStandIn = LoginStandIn.start(0)
    val mobile: MobileCardService = MobileCardService.start(0, maxActivations, login.baseUrl())
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    val host: ComponentActivity
    private val hostController: ActivityController<ComponentActivity>

    init {
        FakeAndroidKeyStore.install()
        login.signInAs("user-1", "Anna", "Muster", "anna@example.org")
        System.setProperty("calsara.login.url", login.baseUrl())
        System.setProperty("calsara.mobile.url", mobile.baseUrl())
        hostController = Robolectric.buildActivity(ComponentActivity::class.java).create()
        host = hostController.get()
        // As BaseActivity does through CalsaRaClientFactory.registerActivityResults, before STARTED.
        ActivityResultObserver.init(host.activityResultRegistry, host.lifecycle)
        hostController.start().resume().visible()
    }

    fun settings() = Settings("client-1", "app-1", "exampleapp://oauth/callback", Environment.PRODUCTION)

    fun stop() {
        login.stop()
        mobile.stop()
        System.clearProperty("calsara.login.url")
        System.clearProperty("calsara.mobile.url")
    }

    /** Signs the user in through the client (custom tab and redirect) and returns the access token. */
    fun signIn(client: EltaTecClient): String {
        val pending = start { client.requestLogin(calsara.login.ScopeSet()) }
        runCustomTab(awaitLaunch()) { page -> followAuthorize(page) }
        val response = finish(pending)
        check(response.errorCode == 0) { "login failed: ${response.errorCode}" }
        return response.accessToken!!
    }

    /** Waits (idling the main looper) until the code launched an activity for a result. */
    fun awaitLaunch(): ShadowActivity.IntentForResult {
        val shadow = shadowOf(host)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadow.nextStartedActivityForResult?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was launched")
    }

    /**
     * Runs the launched CustomTabActivity: it opens the page in the "browser"; [browse] answers with
     * the redirect URI the browser would open, or null when the user just closes the browser.
     */
    fun runCustomTab(launched: ShadowActivity.IntentForResult, browse: (Uri) -> String?) {
        val controller = Robolectric.buildActivity(CustomTabActivity::class.java, launched.intent).setup()
        val tab = controller.get()
        val page = shadowOf(tab).nextStartedActivity
        val redirect = browse(page.data!!)
        if (redirect != null) {
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        } else {
            controller.pause().resume()
        }
        shadowOf(host).receiveResult(launched.intent, shadowOf(tab).resultCode, shadowOf(tab).resultIntent)
    }

    /** The browser part of the sign-in: GET the authorize URL and return where it redirects to. */
    fun followAuthorize(uri: Uri): String {
        val connection = URL(uri.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        check(connection.responseCode == 302) { "authorize answered ${connection.responseCode}" }
        return connection.getHeaderField("Location")
    }

    /** Starts a suspend call of the app on the IO dispatcher, as the app's clients do. */
    fun <T> start(block: suspend () -> T): Deferred<T> {
        // Robolectric records started activities application-wide: forget earlier ones first.
        while (shadowOf(host).nextStartedActivityForResult != null) { }
        while (shadowOf(host).nextStartedActivity != null) { }
        return CoroutineScope(Dispatchers.IO).async { block() }
    }

    fun <T> await(block: suspend () -> T): T = finish(start(block))

    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> finish(deferred: Deferred<T>): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (deferred.isCompleted) {
                return deferred.getCompleted()
            }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    companion object {
        const val RESULT_OK = Activity.RESULT_OK
    }
}
