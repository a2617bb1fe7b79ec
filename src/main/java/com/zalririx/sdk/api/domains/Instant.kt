/*
 * Models a point in time as epoch milliseconds: comparisons and arithmetic all go through
 * toEpochMilli, and new values come from the companion, which wraps the milliseconds in an
 * InstantRest.
 */
package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.InstantRest

interface Instant {

    fun toEpochMilli(): Long

    /**
     * When both sides hold the same milliseconds, isBefore and isAfter both return false.
     */
    fun isBefore(other: Instant): Boolean = toEpochMilli() < other.toEpochMilli()
    fun isAfter(other: Instant): Boolean = toEpochMilli() > other.toEpochMilli()

    fun durationTo(other: Instant): Duration = Duration.between(this, other)
    fun add(duration: Duration): Instant = ofEpochMilli(toEpochMilli() + duration.toMillis())
    fun subtract(duration: Duration): Instant = ofEpochMilli(toEpochMilli() - duration.toMillis())

    companion object {
        fun now(): Instant = ofEpochMilli(System.currentTimeMillis())
        fun ofEpochMilli(epochMilli: Long): Instant = InstantRest(epochMilli)
    }
}
