/*
 * Describes a stop by name and coordinates, plus optional identifiers, track, weight, distance,
 * product value and meta flag. The custom equals compares all ten properties, and hashCode mixes
 * the same properties so that equal stops hash alike.
 */
package ch.bls.vbe.domain.model.hafas

import java.io.Serializable

data class StopLocation(
    var id: String? = null,
    var extId: String? = null,
    var name: String,
    var lon: Double,
    var lat: Double,
    var track: String? = null,
    var weight: Int? = null,
    var dist: Int? = null,
    var products: Int? = null,
    var meta: Boolean? = null
) : Serializable {

    // Coordinates are compared by value (IEEE), not by Double.compare
    override fun equals(other: Any?): Boolean {
        // A null argument or an object of another type falls through to false.
        if (other != null && other is StopLocation) {
            if (this === other) {
                return true
            }
            return id == other.id && extId == other.extId && name == other.name && lon == other.lon &&
                lat == other.lat && track == other.track && weight == other.weight && dist == other.dist &&
                products == other.products && meta == other.meta
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (extId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + lon.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + (track?.hashCode() ?: 0)
        // Null integer fields contribute zero, so a missing weight and a weight of 0 give the same
        // hash while equals still tells them apart.
        result = 31 * result + (weight ?: 0)
        result = 31 * result + (dist ?: 0)
        result = 31 * result + (products ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }
}
