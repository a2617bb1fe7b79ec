package community

import android.os.Handler
import app.journey.TrackerWarningsStore
import app.logging.LogSink
import app.logging.logWarning

/**
 * Told by a tracker's OutOfCommunityMonitor that the user left the community's area; the report
 * goes to the log on the main loop.
 */
internal class OutOfCommunityManager(
    private val handler: Handler,
    private val logService: LogSink,
    private val warningManager: TrackerWarningsStore,
) {
    fun onOutOfCommunity() {
        handler.post {
            logService.logWarning(TAG, "position outside the community area (warnings now: ${warningManager.copyWarnings()})")
        }
    }

    companion object {
        private const val TAG = "OutOfCommunityManager"
    }
}
