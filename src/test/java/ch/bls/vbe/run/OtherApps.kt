package ch.bls.vbe.run

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File

/**
 * The phone's other apps, installed before the app's process starts: a dialer (tel: links), a browser (web links),
 * Play services' downloadable-fonts provider (it serves a font of this machine) and Play's in-app review
 * (the review library's FakeReviewManager, see [ShadowReviewManagerFactory]).
 */
object OtherApps {

    const val FONTS_AUTHORITY = "com.google.android.gms.fonts"

    fun install(app: Application) {
        val pm = shadowOf(app.packageManager)
        fun activity(pkg: String, name: String, filter: IntentFilter) {
            pm.installPackage(PackageInfo().apply { packageName = pkg })
            val component = ComponentName(pkg, name)
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        activity("com.android.dialer", "com.android.dialer.DialtactsActivity",
            IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        activity("com.android.chrome", "com.google.android.apps.chrome.Main", IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
        // Play services, whose certificate list the app's font request names (its lists are empty: no signature)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            signatures = emptyArray()
            providers = arrayOf(ProviderInfo().apply {
                authority = FONTS_AUTHORITY
                packageName = "com.google.android.gms"
                name = Fonts::class.java.name
                exported = true
                enabled = true
            })
        })
    }

    /** The downloadable-fonts provider: every font request gets the same font of this machine. */
    class Fonts : ContentProvider() {
        private val font = File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code")).apply {
                // result code 0: found; 1: no such font
                addRow(arrayOf<Any?>(1L, 1L, 0, null, 400, 0, if (font.isFile) 0 else 1))
            }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY)

        override fun getType(uri: Uri): String = "font/ttf"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Play's in-app review: the review library's own fake answers; the print says when its flow was shown. */
    class Review(context: Context) : ReviewManager {
        private val play = FakeReviewManager(context)

        override fun requestReviewFlow(): Task<ReviewInfo> = play.requestReviewFlow()

        override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
            println("Play: the in-app review flow was shown over ${activity.javaClass.name}")
            return play.launchReviewFlow(activity, info)
        }
    }
}

/**
 * The phone's instrumentation: the other apps are on the phone and its location is on before the app's process starts,
 * and a link that none of them opens fails.
 */
@Implements(Instrumentation::class)
class PhoneInstrumentation : ShadowInstrumentation() {
    @RealObject
    private lateinit var instrumentation: Instrumentation

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        OtherApps.install(app)
        // The phone's location is on before the app starts, as a phone comes
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(true)
        // The system's connectivity broadcast is sticky: a receiver that registers for it hears the current network at once
        @Suppress("DEPRECATION") app.sendStickyBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        reflector(Original::class.java, instrumentation).callApplicationOnCreate(app)
    }

    /** A link (VIEW of an address) that no app of the phone takes fails, as on a phone (a market: link: no store). */
    @Implementation
    override fun execStartActivity(who: Context?, contextThread: IBinder?, token: IBinder?, target: Activity?, intent: Intent,
                                   requestCode: Int, options: Bundle?): Instrumentation.ActivityResult? {
        if (intent.action == Intent.ACTION_VIEW && intent.data != null && intent.type == null &&
            who?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            throw ActivityNotFoundException("No Activity found to handle $intent")
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
    }

    @ForType(Instrumentation::class)
    interface Original {
        @Direct
        fun callApplicationOnCreate(app: Application)
    }
}
