/*
 * A station name with departure and arrival instants; every field may be null.
 */
package com.zalririx.sdk.api.domains.journey.v3


import com.zalririx.sdk.api.domains.Instant

interface TimedStation {
    val stationName: String?
    val departAt: Instant?
    val arriveAt: Instant?
}
