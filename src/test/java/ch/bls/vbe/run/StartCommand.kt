package ch.bls.vbe.run

import calsara.login.FakeAndroidKeyStore
import ch.bls.vbe.application.VBEApplication
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.security.Security
import kotlin.system.exitProcess

/**
 * The start command (README): the app from its launcher on a phone under Robolectric, driven by the user's steps
 * of `app.steps` (separated by `;`, see [AppDriver]), against the stubs (in-process, or the running ones whose URLs
 * `app.stubs` gives as `key=value,...`; `backend.KEY=VALUE` there changes a setting of the in-process backend), on a
 * phone set to the language `app.locale` names (e.g. de-CH), if any.
 */
@RunWith(PhoneRunner::class)
// The phone's WebView (Robolectric's) has none of the optional WebView features, such as the dark mode that the GTC,
// ticket and message pages set: it says so, else setting it throws. The phone's other apps (OtherApps), its WebView
// as the driver loads its pages (WebPages), Play's review service, its location manager (PhoneLocationManager),
// its activities' windows drawn as they show (PhoneActivity)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class, PhoneLocationManager::class,
    ch.bls.vbe.features.payment.ShadowWebViewFeature::class,
    PhoneInstrumentation::class, PhoneWebView::class, ShadowReviewManagerFactory::class, PhoneActivity::class])
class StartCommand {

    companion object {
        private lateinit var stubs: Stubs

        /** What every phone that runs the app has: its key store, its time zone; and the services outside. */
        @BeforeClass
        @JvmStatic
        fun phone() {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Zurich"))
            Security.removeProvider("AndroidKeyStore")
            FakeAndroidKeyStore.install()
            val settings = System.getProperty("app.stubs").orEmpty().split(',').filter { it.contains('=') }
                .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
            settings.filterKeys { !it.startsWith("backend.") }.forEach { (k, v) -> System.setProperty(k, v) }
            stubs = Stubs.start()
            settings.filterKeys { it.startsWith("backend.") }.forEach { (k, v) -> stubs.backend?.setSetting(k.removePrefix("backend."), v) }
        }

        @AfterClass
        @JvmStatic
        fun end() {
            stubs.stop()
            Security.removeProvider("AndroidKeyStore")
        }

        @JvmStatic
        fun main(args: Array<String>) {
            if (args.isNotEmpty()) System.setProperty("app.steps", args.joinToString(";"))
            // As Android's runtime does: an exception no thread catches ends the app's process
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("the app crashed (thread ${thread.name}):")
                e.printStackTrace()
                Runtime.getRuntime().halt(1)
            }
            val result = JUnitCore().run(StartCommand::class.java)
            result.failures.forEach { failure ->
                val e = failure.exception
                // The driver runs in the Robolectric sandbox: its classes are not this one's
                if (e.javaClass.name == AppDriver.StepFailed::class.java.name) System.err.println("step failed: ${e.message}")
                else System.err.println(failure.trace)
            }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun run() {
        // The phone's language (`app.locale`, e.g. de-CH), as its settings set it
        System.getProperty("app.locale").orEmpty().takeIf { it.isNotBlank() }?.let { tag ->
            val locale = java.util.Locale.forLanguageTag(tag)
            org.robolectric.RuntimeEnvironment.setQualifiers("+${locale.language}" + if (locale.country.isEmpty()) "" else "-r${locale.country}")
            java.util.Locale.setDefault(locale)
        }
        val driver = AppDriver()
        driver.start()
        System.getProperty("app.steps").orEmpty().split(';').map { it.trimStart() }.filter { it.isNotEmpty() }.forEach(driver::step)
    }
}
