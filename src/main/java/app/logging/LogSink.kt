/*
 * One method that accepts a ready-built Log entry.
 */
package app.logging

import com.zalririx.sdk.internal.domains.Log

interface LogSink {
    fun log(log: Log)
}
