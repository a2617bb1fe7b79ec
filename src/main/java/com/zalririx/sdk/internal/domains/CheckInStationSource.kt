/*
 * Sealed set of timestamped inputs for locating a check-in station: a position with its accuracy,
 * or a detected beacon; each case reports a fixed type tag.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant

sealed interface CheckInStationSource {
    val type: CheckInStationSourceType
    val timestamp: Instant

    data class Position(
        override val timestamp: Instant,
        val position: GeoJsonPoint,
        val accuracy: Float
    ) : CheckInStationSource {
        override val type: CheckInStationSourceType get() = CheckInStationSourceType.POSITION
    }

    /**
     * The beacon field names beacon.Beacon in full because this nested class shadows the simple
     * name Beacon.
     */
    data class Beacon(
        override val timestamp: Instant,
        val beacon: beacon.Beacon
    ) : CheckInStationSource {
        override val type: CheckInStationSourceType get() = CheckInStationSourceType.BEACON
    }
}
