/*
 * Wraps an expiry instant and exposes it as a java.util.Date and as an English debug string.
 */
package com.zalririx.sdk.api.oidc

import com.zalririx.sdk.api.domains.Instant

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public data class TokenExpiry public constructor(
    val expiry: Instant,
) {
    public fun asDate(): Date {
        return Date(expiry.toEpochMilli())
    }

    public fun asDebugString(): String {
        // Formats in the JVM default time zone.
        return SimpleDateFormat("EEE, dd MMM yyy HH:mm:ss z", Locale.ENGLISH).format(asDate())
    }
}
