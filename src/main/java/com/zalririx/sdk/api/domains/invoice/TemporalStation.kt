/*
 * A station name, possibly null, paired with an instant.
 */
package com.zalririx.sdk.api.domains.invoice

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Instant

interface TemporalStation {
    fun at(): Instant
    fun stationName(): String?
}
