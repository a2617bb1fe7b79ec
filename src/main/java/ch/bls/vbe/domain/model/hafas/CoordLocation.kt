/*
 * Holds a named point given by longitude and latitude, with an optional type and distance,
 * serializable through java.io. Equality and hashing cover every field, and the hash folds the
 * fields with the factor 31, a null type or dist counting as zero.
 */
package ch.bls.vbe.domain.model.hafas

import java.io.Serializable

data class CoordLocation(
    var name: String,
    var type: String? = null,
    var lon: Double,
    var lat: Double,
    var dist: Int? = null
) : Serializable {

    // Coordinates are compared by value (IEEE), not by Double.compare
    override fun equals(other: Any?): Boolean {
        if (other != null && other is CoordLocation) {
            // Identity shortcut that skips the field comparisons.
            if (this === other) {
                return true
            }
            return name == other.name && type == other.type && lon == other.lon && lat == other.lat &&
                dist == other.dist
        }
        return false
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + lon.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + (dist ?: 0)
        return result
    }
}
