/*
 * Models a location that may be a stop with an external id, a named coordinate, or an unnamed geo
 * point, and builds it from a stop-or-coordinate location.
 */
package ch.bls.vbe.domain.model

import ch.bls.vbe.domain.model.hafas.StopLocationOrCoordLocation
import java.io.Serializable

data class LocationElement(
    val extId: String? = null,
    val locationName: String? = null,
    val longitude: Double,
    val latitude: Double,
    val transportCode: Int? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Equality uses only extId and coordinates, so two elements that differ only in
        // locationName or transportCode are equal.
        return other != null && other is LocationElement && (this === other || extId == other.extId && longitude == other.longitude && latitude == other.latitude)
    }

    override fun hashCode(): Int {
        // A null extId hashes to 0 through Kotlin's nullable hashCode, keeping hashCode consistent
        // with equals.
        var result = extId.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        return result
    }
    /**
     * An element with an extId but no name matches none of these three checks.
     */
    fun isAStation(): Boolean {
        return extId != null && locationName != null
    }

    fun isACoordination(): Boolean {
        return extId == null && locationName != null
    }

    fun isAGeoPoint(): Boolean {
        return extId == null && locationName == null
    }

    companion object {
        /**
         * transportCode is null when the source has no stopLocation.
         */
        fun from(stopOrCoordLocation: StopLocationOrCoordLocation): LocationElement {
            return LocationElement(
                extId = stopOrCoordLocation.extId,
                locationName = stopOrCoordLocation.locationName,
                longitude = stopOrCoordLocation.longitude,
                latitude = stopOrCoordLocation.latitude,
                transportCode = stopOrCoordLocation.stopLocation?.products
            )
        }
    }

}
