/*
 * Holds one row's location and its display flags; the flags are vars and take part in data-class
 * equality, which the diff uses to decide redraws.
 */
package app.location

import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.hafas.StopLocationOrCoordLocation

data class LocationItem(
    val locationElement: LocationElement?,
    var isHistory: Boolean = false,
    var isFavorite: Boolean = false,
    var isFirst: Boolean = false
) {
    companion object {
        fun fromStopLocation(stopOrCoordLocation: StopLocationOrCoordLocation): LocationItem {
            return LocationItem(LocationElement.from(stopOrCoordLocation))
        }
    }
}
