package ch.sbb.spc

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.slf4j.LoggerFactory

/**
 * Opens a CalsaRa page (login, register, account pages) in the browser and receives the redirect
 * back to the app (the redirect URI of the settings, declared for this activity in the manifest).
 * It answers ActivityResultObserver.CustomTabContract with a CustomTabResult under "result":
 * the code (or error) of the redirect, or canceled when the user came back without one.
 */
class CustomTabActivity : AppCompatActivity() {
    private var requestId: String? = null
    private var browserOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = savedInstanceState?.getString(EXTRA_REQUEST_ID) ?: intent.getStringExtra(EXTRA_REQUEST_ID)
        browserOpened = savedInstanceState?.getBoolean(KEY_BROWSER_OPENED) ?: false
        if (intent.action == Intent.ACTION_VIEW) {
            // Started by the redirect itself: hand the result back to the waiting instance.
            forwardRedirect(intent)
        } else if (!browserOpened) {
            openBrowser()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_REQUEST_ID, requestId)
        outState.putBoolean(KEY_BROWSER_OPENED, browserOpened)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == Intent.ACTION_VIEW) {
            finishWith(resultOf(intent.data))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back in front without a redirect: the user closed the browser.
        if (browserOpened && !isFinishing && resumedOnce) {
            finishWith(ActivityResultObserver.CustomTabResult(null, requestId, canceled = true))
        }
        resumedOnce = browserOpened
    }

    private var resumedOnce = false

    private fun openBrowser() {
        val uri: Uri? = intent.getParcelableExtra(EXTRA_URI)
        val browserIntent = Intent(Intent.ACTION_VIEW, uri)
        intent.getStringExtra(EXTRA_CUSTOM_TAB_PACKAGE)?.let { browserIntent.setPackage(it) }
        if (intent.action == DEFAULT_ACTION) {
            // Ask a Custom Tabs capable browser for a tab (session extra of the Custom Tabs protocol).
            browserIntent.putExtra(EXTRA_CUSTOM_TABS_SESSION, null as Bundle?)
        }
        try {
            startActivity(browserIntent)
            browserOpened = true
        } catch (e: ActivityNotFoundException) {
            LOG.warn("no browser for {}", uri)
            finishWith(ActivityResultObserver.CustomTabResult(ActivityResultObserver.CustomTabResultType.OPEN_IN_BROWSER,
                requestId, errorCode = 20003, error = "no browser installed or enabled"))
        }
    }

    private fun forwardRedirect(redirect: Intent) {
        val back = Intent(this, CustomTabActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(redirect.data)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (isTaskRoot) {
            finish()
        } else {
            startActivity(back)
            finish()
        }
    }

    /** A redirect with code or error answers a login; one without either ends a register page. */
    private fun resultOf(data: Uri?): ActivityResultObserver.CustomTabResult {
        val code = data?.getQueryParameter("code")
        val error = data?.getQueryParameter("error")
        val state = data?.getQueryParameter("state") ?: requestId
        return when {
            code != null -> ActivityResultObserver.CustomTabResult(ActivityResultObserver.CustomTabResultType.LOGIN, state, code = code)
            error != null -> ActivityResultObserver.CustomTabResult(ActivityResultObserver.CustomTabResultType.LOGIN, state,
                error = data.getQueryParameter("error_description") ?: error, errorCode = 20000)
            else -> ActivityResultObserver.CustomTabResult(ActivityResultObserver.CustomTabResultType.REGISTER, state)
        }
    }

    private fun finishWith(result: ActivityResultObserver.CustomTabResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("result", result))
        finish()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(CustomTabActivity::class.java)
        private const val KEY_BROWSER_OPENED = "browser_opened"
        private const val EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION"

        const val DEFAULT_ACTION = "ch.sbb.spc.action.CUSTOM_TAB"
        const val OLD_ACTION = "ch.sbb.spc.action.CUSTOM_TAB_OLD_BROWSER"
        const val DISABLED_ACTION = "ch.sbb.spc.action.CUSTOM_TAB_DISABLED_BROWSER"
        const val FALLBACK_ACTION = "ch.sbb.spc.action.CUSTOM_TAB_FALLBACK"
        const val EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID"
        const val EXTRA_CUSTOM_TAB_PACKAGE = "EXTRA_CUSTOM_TAB_PACKAGE"
        const val EXTRA_URI = "EXTRA_URI"
    }
}
