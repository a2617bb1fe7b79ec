package logging

import app.auth.RemoteLogger
import app.logging.LogSink
import com.zalririx.sdk.internal.domains.Log

/**
 * The SDK's log sink: every entry goes to the remote logger.
 */
class LogSinkImpl(private val remoteLogger: RemoteLogger?) : LogSink {
    override fun log(log: Log) {
        remoteLogger?.log(log)
    }
}
