/*
 * Pairs an instant with an optional station name, parsed from the JSON keys at and stationName,
 * and returns both through TemporalStation.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.invoice.TemporalStation
import com.google.gson.annotations.SerializedName

data class TemporalStationRest(

    @SerializedName("at")
    val at: Instant,

    @SerializedName("stationName")
    val stationName: String?

): TemporalStation {
    override fun at(): Instant = at

    override fun stationName(): String? = stationName
}
