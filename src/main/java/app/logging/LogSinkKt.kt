/*
 * Extension functions give any LogSink one call for each level. Each one builds a Log from a tag
 * and a message and passes it to log.
 */
package app.logging

import com.zalririx.sdk.internal.domains.Log

fun LogSink.logInfo(logTag: String, message: String) {
    log(Log.create(Log.Level.info, logTag, message))
}

fun LogSink.logDebug(logTag: String, message: String) {
    log(Log.create(Log.Level.debug, logTag, message))
}

fun LogSink.logError(logTag: String, message: String) {
    log(Log.create(Log.Level.error, logTag, message))
}

/**
 * Only this helper passes a Throwable, which may be null.
 */
fun LogSink.logErrorWithCause(logTag: String, message: String, exception: Throwable?) {
    log(Log.create(Log.Level.error, logTag, message, exception))
}

fun LogSink.logWarning(logTag: String, message: String) {
    log(Log.create(Log.Level.warn, logTag, message))
}
