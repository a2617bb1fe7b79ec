/*
 * Each check sends one asynchronous info request. Its success or failure callback goes through
 * update, which logs the value, stores it in the volatile field and then notifies every registered
 * listener. getCompatibility only reads the stored value, so it never blocks and never starts a
 * request.
 */
package app.compatibility

import api.InfoApi
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logWarning
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.InfoRest
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The client compatibility from the server's info (v1/info): UNKNOWN until the first answer,
 * the server's clientCompatibility (UNKNOWN when it sends none) after it, ERROR when the request
 * fails.
 */
internal class CompatibilityCheckerImpl(
    private val infoHttpAdapter: InfoApi,
    private val logService: LogSink
) : CompatibilityChecker {

    /**
     * Volatile, so a value written from an HTTP callback is visible to readers of getCompatibility
     * on other threads.
     */
    @Volatile
    private var compatibility = CompatibilityRest.UNKNOWN

    private val listeners = CopyOnWriteArraySet<CompatibilityChecker.CompatibilityListener>()

    override fun check() {
        infoHttpAdapter.getInfo(object : HttpCallback<InfoRest>() {
            override fun onSuccess(response: InfoRest) = update(response.clientCompatibility ?: CompatibilityRest.UNKNOWN)

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                logService.logWarning(TAG, "compatibility check failed: ${errorResponse.message}")
                update(CompatibilityRest.ERROR)
            }
        })
    }

    private fun update(newCompatibility: CompatibilityRest) {
        logService.logDebug(TAG, "compatibility $newCompatibility")
        // Stored before the listeners run, so a listener that calls getCompatibility sees the new
        // value.
        compatibility = newCompatibility
        listeners.forEach { it.onCompatibilityChecked(newCompatibility) }
    }

    override fun getCompatibility(): CompatibilityRest = compatibility

    /**
     * A listener added after an answer is not told that answer; it hears only later checks, and
     * adding the same listener twice keeps one entry.
     */
    override fun addListener(listener: CompatibilityChecker.CompatibilityListener) {
        listeners.add(listener)
    }

    companion object {
        private const val TAG = "CompatibilityChecker"
    }
}
