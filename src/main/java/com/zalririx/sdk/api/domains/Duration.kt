/*
 * Represents a signed span of milliseconds. All arithmetic reads toMillis and creates new values
 * with ofMillis, which returns DurationRest, so operations never modify an existing value.
 */
package com.zalririx.sdk.api.domains

import android.os.SystemClock
import com.zalririx.sdk.internal.domains.DurationRest

interface Duration : Comparable<Duration> {
    fun abs() = if (toMillis() < 0L) ofMillis(-toMillis()) else this

    fun add(other: Duration) = ofMillis(this.toMillis() + other.toMillis())

    fun subtract(other: Duration) = ofMillis(this.toMillis() - other.toMillis())

    fun toMillis(): Long

    companion object {
        private val zeroDuration = ofMillis(0L)

        /**
         * Subtracts the epoch millis of from from those of to, so an earlier to gives a negative
         * span. For example, from at 1000 and to at 250 gives -750.
         */
        fun between(from: Instant, to: Instant): Duration = ofMillis(to.toEpochMilli() - from.toEpochMilli())

        fun elapsedRealtime(): Duration = ofMillis(SystemClock.elapsedRealtime())

        fun ofMillis(millis: Long): Duration = DurationRest(millis)

        fun zero(): Duration = zeroDuration
    }
}
