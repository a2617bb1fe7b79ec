/*
 * Computes the straight-line distance in meters between two latitude/longitude pairs through the
 * platform Location helper, or returns -1 when any coordinate is missing.
 */
package ch.bls.vbe.utils.geo

import android.location.Location

class GeoUtils {

    companion object {
        fun distanceBetweenGeoPoints(
            point1Latitude: Double?,
            point1Longitude: Double?,
            point2Latitude: Double?,
            point2Longitude: Double?
        ) : Float {
            if (point1Latitude != null && point1Longitude != null && point2Latitude != null && point2Longitude != null) {
                val results = FloatArray(1)
                Location.distanceBetween(point1Latitude, point1Longitude, point2Latitude, point2Longitude, results)
                return results[0]
            }
            // Any null coordinate ends up here, and -1 can never be a real distance, so callers
            // can test for it.
            return -1f
        }
    }

}
