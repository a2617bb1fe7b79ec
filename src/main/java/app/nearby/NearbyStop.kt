/*
 * Wraps a Station with a distance in metres that starts at -1 and is set only by updateDistance.
 * Equality and hash use just the station, so two wrappers of one station with different distances
 * compare equal.
 */
package app.nearby

import ch.bls.vbe.utils.geo.GeoUtils
import com.zalririx.sdk.api.domains.Station

class NearbyStop(
    val station: Station,
) {
    // -1 until a distance has been computed
    var distanceMeters: Int
        get() {
            return field
        }
        private set

    fun updateDistance(lat: Double, lon: Double) {
        // Coordinates are read longitude first: index 1 is latitude and index 0 is longitude, and
        // toInt drops any fractional metres.
        val lat2: Double? = station.location()?.coordinates()?.get(1)
        val lon2: Double? = station.location()?.coordinates()?.get(0)
        distanceMeters = GeoUtils.distanceBetweenGeoPoints(lat, lon, lat2, lon2).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NearbyStop) return false

        if (station != other.station) return false

        return true
    }

    override fun hashCode(): Int {
        return station.hashCode()
    }

    override fun toString(): String {
        return "NearbyStop(station=$station)"
    }

    init {
        distanceMeters = -1
    }
}
