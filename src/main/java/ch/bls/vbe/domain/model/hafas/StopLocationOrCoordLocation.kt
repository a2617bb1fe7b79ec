/*
 * Holds one location entry that Gson fills from either a "StopLocation" or a "CoordLocation" JSON
 * field, and lets callers read name, coordinates and external id without checking which part is
 * set. The stop location takes precedence in every accessor as well as in equals and hashCode.
 */
package ch.bls.vbe.domain.model.hafas

import java.io.Serializable
import java.util.Objects

import com.google.gson.annotations.SerializedName as c_2

data class StopLocationOrCoordLocation(
    @field:c_2("StopLocation")
    var stopLocation: StopLocation? = null,

    @field:c_2("CoordLocation")
    var coordLocation: CoordLocation? = null
) : Serializable {

    // Two entries are equal when their stop location (or, without one, their coordinate location) is equal
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && other is StopLocationOrCoordLocation) {
            if (stopLocation != null) {
                return stopLocation!! == other.stopLocation
            }
            if (coordLocation != null) {
                // An entry holding only a coordinate location never equals one that holds a stop
                // location, and two distinct entries with both parts null are unequal.
                return other.stopLocation == null && coordLocation!! == other.coordLocation
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return stopLocation?.hashCode() ?: coordLocation?.hashCode() ?: 0
    }

    val locationName: String get() {
        return stopLocation?.name ?: coordLocation?.name ?: ""
    }

    /**
     * Throws NullPointerException when both parts are null, unlike locationName.
     */
    val latitude: Double
        get() = stopLocation?.lat ?: Objects.requireNonNull(coordLocation, "Hafas location is missing the latitude")!!.lat

    val longitude: Double
        get() = stopLocation?.lon ?: Objects.requireNonNull(coordLocation, "Hafas location is missing the longitude")!!.lon

    val extId: String?
        get() = stopLocation?.extId

}
