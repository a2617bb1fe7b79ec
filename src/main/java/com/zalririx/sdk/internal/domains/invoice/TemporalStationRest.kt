package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.invoice.TemporalStation
import vg.c_2

/**
 * at is always present; stationName may be null.
 */
data class TemporalStationRest(

    @c_2("at")
    val at: Instant,

    @c_2("stationName")
    val stationName: String?

): TemporalStation {
    override fun at(): Instant = at

    override fun stationName(): String? = stationName
}
