/*
 * Converts a domain check-in station source into a flat REST shape, either a position fix or a
 * beacon sighting, each carrying a type string that names which kind it is.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.CheckInStationSource

sealed interface CheckInStationSourceRest {

    companion object {
        /**
         * Copies the beacon's uuid, major and minor into top-level fields; because this when is an
         * expression with no else, a new source subtype will not compile until it is mapped here.
         */
        fun fromDomain(domain: CheckInStationSource): CheckInStationSourceRest = when (domain) {
            is CheckInStationSource.Beacon ->
                Beacon(
                    domain.timestamp,
                    domain.beacon.uuid,
                    domain.beacon.major,
                    domain.beacon.minor
                )

            is CheckInStationSource.Position ->
                Position(domain.timestamp, domain.position, domain.accuracy)
        }
    }

    data class Position(
        val timestamp: Instant,
        val position: GeoJsonPoint,
        val accuracy: Float,
        val type: String = "position"
    ) : CheckInStationSourceRest

    data class Beacon(
        val timestamp: Instant,
        val uuid: String,
        val major: Int,
        val minor: Int,
        val type: String = "beacon"
    ) : CheckInStationSourceRest
}
