/*
 * Turns Android activity results into awaitable CompletableDeferred values for four flows: terms
 * acceptance, a custom tab, re-authentication and opening a URI in the default browser. Each
 * request method replaces the deferred for its flow and launches an activity through a launcher
 * held in the companion's holder. The registry callback then completes that deferred through the
 * matching complete method. init must run first: it stores weak references to the registry and
 * lifecycle and adds the single shared instance as an observer, whose onCreate registers the
 * launchers. onDestroy clears the holder, so requests made after it fail until init runs again.
 */
package ch.sbb.spc

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CompletableDeferred
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory
import calsara.login.BrowserInfo
import calsara.login.BrowserStatus
import calsara.login.ErrorResponse3
import calsara.login.ReauthenticationMethod
import calsara.login.SimpleErrorResponse

class ActivityResultObserver : LifecycleObserver {
    /**
     * Deferred of the current open-in-browser request; it stays null until the first request.
     */
    private var browserResult: CompletableDeferred<ErrorResponse3>? = null

    /**
     * complete has no effect when the deferred is already completed, and the safe call skips it
     * when no request was made.
     */
    fun completeOpenInDefaultBrowser(result: ErrorResponse3) {
        browserResult?.complete(result)
    }

    /**
     * Parcelable result that the custom tab activity returns under the "result" extra; equality
     * covers all six fields.
     */
    class CustomTabResult(
        val type: CustomTabResultType?,
        val correlationId: String?,
        val code: String? = null,
        val error: String? = null,
        val errorCode: Int = 0,
        val canceled: Boolean = false
    ) : Parcelable {
        /**
         * The nullable type is written as a 0/1 flag followed by the enum name. createFromParcel
         * must read in exactly this order; for example LOGIN with canceled true writes 1, "LOGIN",
         * three strings, errorCode, then 1.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (type == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeString(type.name)
            }
            out.writeString(correlationId)
            out.writeString(code)
            out.writeString(error)
            out.writeInt(errorCode)
            out.writeInt(if (canceled) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomTabResult> =
                object : Parcelable.Creator<CustomTabResult> {
                    // valueOf throws IllegalArgumentException if the parcel holds a name that is
                    // not a CustomTabResultType.
                    override fun createFromParcel(parcel: Parcel): CustomTabResult {
                        return CustomTabResult(
                            if (parcel.readInt() == 0) null else CustomTabResultType.valueOf(
                                parcel.readString()!!
                            ),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readInt(),
                            parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<CustomTabResult?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomTabResult) return false
            if (type != other.type) return false
            if (correlationId != other.correlationId) return false
            if (code != other.code) return false
            if (error != other.error) return false
            if (errorCode != other.errorCode) return false
            if (canceled != other.canceled) return false
            return true
        }

        /**
         * Combines the same fields that equals compares with the usual factor 31, so equal results
         * hash equally.
         */
        override fun hashCode(): Int {
            var result = type?.hashCode() ?: 0
            result = 31 * result + (correlationId?.hashCode() ?: 0)
            result = 31 * result + (code?.hashCode() ?: 0)
            result = 31 * result + (error?.hashCode() ?: 0)
            result = 31 * result + errorCode
            result = 31 * result + (if (canceled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "CustomTabResult(type=$type, correlationId=$correlationId, code=$code, error=$error, errorCode=$errorCode, canceled=$canceled)"
        }
    }

    enum class CustomTabResultType {
        LOGIN, REAUTHENTICATE, REGISTER, OPEN_IN_BROWSER, ERROR
    }

    /**
     * Shared by both openCustomTab variants, so only one custom tab request can be pending at a
     * time.
     */
    private var customTabResult: CompletableDeferred<CustomTabResult>? = null

    fun completeCustomTab(result: CustomTabResult) {
        customTabResult?.complete(result)
    }

    data class ReauthResponse(
        val requestId: String,
        val success: Boolean,
        val message: String,
        val errorCode: Int
    )

    /**
     * A null value means the flow was cancelled or replaced by a newer request.
     */
    private var reauthResult: CompletableDeferred<ReauthResponse?>? = null

    fun completeReauth(result: ReauthResponse?) {
        reauthResult?.complete(result)
    }

    /**
     * Uses weak references so the static holder does not keep the registry or lifecycle alive. The
     * lateinit launchers are set only in onCreate, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    class ActivityLaunchers(
        val registryRef: WeakReference<ActivityResultRegistry>,
        val lifecycleRef: WeakReference<Lifecycle>
    ) {
        lateinit var acceptAgb: ActivityResultLauncher<String>
        lateinit var customTab: ActivityResultLauncher<CustomTabArgs>
        lateinit var reauth: ActivityResultLauncher<ReauthArgs>
        lateinit var openInDefaultBrowser: ActivityResultLauncher<ShowInDefaultBrowserArgs>
    }

    private var agbResult: CompletableDeferred<Boolean?>? = null

    fun completeAcceptAgb(result: Boolean?) {
        agbResult?.complete(result)
    }

    /**
     * Registers the four launchers under fixed keys, which must be unique within the registry. If
     * the holder or registry is gone, nothing is registered and later launches fail.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        holder?.let { holder ->
            holder.registryRef.get()?.let { registry ->
                holder.acceptAgb =
                    registry.register("agb_activity", owner, AgbContract()) {
                        completeAcceptAgb(it)
                    }
                holder.customTab =
                    registry.register("custom_tab_activity", owner, CustomTabContract()) {
                        completeCustomTab(it)
                    }
                holder.reauth =
                    registry.register("reauth_activity", owner, ReauthContract()) {
                        completeReauth(it)
                    }
                holder.openInDefaultBrowser =
                    registry.register("default_browser", owner, DefaultBrowserContract()) {
                        completeOpenInDefaultBrowser(it)
                    }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The observer is detached only while the lifecycle is still reachable, but the holder is
        // cleared either way.
        holder?.let { holder ->
            holder.lifecycleRef.get()?.let { lifecycle ->
                lifecycle.removeObserver(this)
            }
        }
        holder = null
    }

    class AgbContract : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, CalsaRaMobileAGBActivity::class.java).apply {
                putExtra("EXTRA_AGB_URL", input)
            }
        }

        /**
         * Only RESULT_OK together with a true "accepted" extra gives true; a cancel or a missing
         * intent gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getBooleanExtra("accepted", false) ?: false
            } else {
                false
            }
        }
    }

    class CustomTabContract : ActivityResultContract<CustomTabArgs, CustomTabResult>() {
        override fun createIntent(context: Context, input: CustomTabArgs): Intent {
            val intent = Intent(context, CustomTabActivity::class.java)

            // The default action is replaced by the browser status. OLD gives OLD_ACTION, DISABLED
            // gives DISABLED_ACTION and any other status gives FALLBACK_ACTION. A null
            // browserInfo, as sent by openCustomTabWithPackage, keeps DEFAULT_ACTION.
            intent.action = CustomTabActivity.DEFAULT_ACTION

            val browserInfo = input.browserInfo
            if (browserInfo != null) {
                if (browserInfo.browserStatus == BrowserStatus.OLD) {
                    intent.action = CustomTabActivity.OLD_ACTION
                } else if (browserInfo.browserStatus == BrowserStatus.DISABLED) {
                    intent.action = CustomTabActivity.DISABLED_ACTION
                } else {
                    intent.action = CustomTabActivity.FALLBACK_ACTION
                }
            }
            intent.putExtra(CustomTabActivity.EXTRA_REQUEST_ID, input.requestId)
            intent.putExtra(CustomTabActivity.EXTRA_CUSTOM_TAB_PACKAGE, input.customTabPackage)
            intent.putExtra(CustomTabActivity.EXTRA_URI, input.uri)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): CustomTabResult {
            // The result code is ignored; a missing extra becomes an ERROR result with a null
            // correlation id.
            return intent?.getParcelableExtra("result") ?: CustomTabResult(CustomTabResultType.ERROR,null)
        }
    }

    class ReauthContract : ActivityResultContract<ReauthArgs, ReauthResponse?>() {
        override fun createIntent(context: Context, input: ReauthArgs): Intent {
            val intent = Intent(context, ScreenLockActivity::class.java)
            intent.putExtra("REQUEST_ID", input.requestId)
            // Any other method sets neither flag.
            if (input.method == ReauthenticationMethod.DEVICE_SCREENLOCK) {
                intent.putExtra("USE_SCREEN_LOCK", true)
            } else if (input.method == ReauthenticationMethod.FINGERPRINT_ONLY) {
                intent.putExtra("USE_FINGERPRINT_LOCK", true)
            }
            intent.putExtra("SCREEN_LOCK_INO_TEXT", input.infoText)

            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ReauthResponse? {
            // On RESULT_OK a null intent or a missing "requestId" extra throws from the non-null
            // assertions, and a missing message becomes an empty string.
            return if (resultCode == Activity.RESULT_OK) {
                intent!!.let {
                    ReauthResponse(
                        requestId = it.getStringExtra("requestId")!!,
                        success = it.getBooleanExtra("success", false),
                        errorCode = it.getIntExtra("errorCode", 0),
                        message = it.getStringExtra("message") ?: ""
                    )
                }
            } else {
                null
            }
        }
    }

    data class CustomTabArgs(
        val requestId: String,
        val customTabPackage: String?,
        val uri: Uri,
        val browserInfo: BrowserInfo?
    )

    data class ReauthArgs(
        val requestId: String,
        val method: ReauthenticationMethod,
        val infoText: String
    )

    data class ShowInDefaultBrowserArgs(
        val uri: Uri,
        val packageName: String
    )

    class DefaultBrowserContract : ActivityResultContract<ShowInDefaultBrowserArgs, ErrorResponse3>() {
        override fun createIntent(context: Context, input: ShowInDefaultBrowserArgs): Intent {
            return Intent(
                Intent.ACTION_VIEW,
                input.uri
            ).apply {
                // The caller's package name is passed under the browser application-id extra key.
                putExtra("com.android.browser.application_id", input.packageName)
                data = input.uri
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ErrorResponse3 {
            // The result code and the returned intent are ignored, and a new SimpleErrorResponse
            // is produced every time.
            return SimpleErrorResponse()
        }
    }

    fun requestAgb(url: String): CompletableDeferred<Boolean?> {
        // Completing the pending deferred with null resumes any earlier awaiter before it is
        // replaced. holder!! throws if init has not run or onDestroy has cleared it.
        agbResult?.complete(null)
        agbResult = CompletableDeferred()
        holder!!.acceptAgb.launch(url)
        return agbResult!!
    }

    fun openCustomTab(
        requestId: String,
        browserInfo: BrowserInfo,
        uri: Uri
    ): CompletableDeferred<CustomTabResult> {
        // A request that is replaced receives an ERROR result rather than being left waiting
        // forever.
        customTabResult?.complete(CustomTabResult(CustomTabResultType.ERROR, null))
        customTabResult = CompletableDeferred()
        holder!!.customTab.launch(CustomTabArgs(requestId, null, uri, browserInfo))
        return customTabResult!!
    }

    fun openCustomTabWithPackage(
        requestId: String,
        customTabPackage: String,
        uri: Uri
    ): CompletableDeferred<CustomTabResult> {
        customTabResult?.complete(CustomTabResult(CustomTabResultType.ERROR, null))
        customTabResult = CompletableDeferred()
        holder!!.customTab.launch(CustomTabArgs(requestId, customTabPackage, uri, null))
        return customTabResult!!
    }

    fun openInDefaultBrowser(
        uri: Uri,
        packageName: String
    ): CompletableDeferred<ErrorResponse3> {
        browserResult = CompletableDeferred()
        // launch throws ActivityNotFoundException when no activity handles the VIEW intent. In
        // that case the deferred is completed at once with error 20003 instead of waiting for a
        // callback.
        try {
            holder!!.openInDefaultBrowser.launch(
                ShowInDefaultBrowserArgs(uri, packageName)
            )
        } catch (e: ActivityNotFoundException) {
            logger.info("no browser installed or enabled")
            browserResult!!.complete(
                SimpleErrorResponse(
                    20003,
                    "no browser installed or enabled"
                )
            )
        }
        return browserResult!!
    }

    fun requestReauth(
        requestId: String,
        method: ReauthenticationMethod,
        infoText: String
    ): CompletableDeferred<ReauthResponse?> {
        // Same replacement rule as requestAgb: the older awaiter gets null.
        reauthResult?.complete(null)
        reauthResult = CompletableDeferred()
        holder!!.reauth.launch(ReauthArgs(requestId, method, infoText))
        return reauthResult!!
    }

    companion object {
        // Launchers bound to the registry and lifecycle passed to init()
        private var holder: ActivityLaunchers? = null
        private val logger =
            LoggerFactory.getLogger(ActivityResultObserver::class.java)
        /**
         * One eagerly created instance holds all pending deferreds, so every caller shares its
         * state.
         */
        private val instance: ActivityResultObserver = ActivityResultObserver()

        fun getInstance() = instance

        fun init(registry: ActivityResultRegistry, lifecycle: Lifecycle) {
            // Detaches the instance from the previous lifecycle if that is still reachable, so it
            // is not observing two lifecycles at once.
            holder?.let { holder ->
                holder.lifecycleRef?.get()?.let { lifecycle ->
                    lifecycle.removeObserver(instance)
                }
            }

            holder =
                ActivityLaunchers(WeakReference(registry), WeakReference(lifecycle))
            // Adding the observer brings it up to the lifecycle's current state, which runs
            // onCreate. ActivityResultRegistry rejects registration with an owner that is already
            // STARTED, so init has to run before that point.
            lifecycle.addObserver(instance)
        }
    }
}
