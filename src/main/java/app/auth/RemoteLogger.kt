package app.auth

import android.content.Context
import com.zalririx.sdk.internal.domains.Log

/**
 * Writes the SDK's log entries off the caller's thread, on the given executor, to the device log
 * under the entry's tag.
 */
class RemoteLogger(private val context: Context, private val taskExecutor: TaskExecutor?) {

    fun log(log: Log) {
        val write = {
            val tag = log.tag ?: context.packageName
            val message = log.message ?: ""
            when (log.level) {
                Log.Level.error -> android.util.Log.e(tag, message, log.exception)
                Log.Level.warn -> android.util.Log.w(tag, message, log.exception)
                Log.Level.info -> android.util.Log.i(tag, message, log.exception)
                else -> android.util.Log.d(tag, message, log.exception)
            }
            Unit
        }
        taskExecutor?.execute(write) ?: write()
    }
}
