/*
 * Immutable record of one sold ticket: an optional external id, price, sale instant and zone ids,
 * with each field marked @Keep against code shrinking.
 */
package com.zalririx.sdk.api.domains.journey

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money

data class SoldTicket(
    @Keep
    val extId: String?,
    @Keep
    val price: Money,
    @Keep
    val soldAt: Instant,
    @Keep
    val zoneIds: List<String>
)
