/*
 * Stores a saved connection from an origin to a destination, with an optional via stop, and
 * derives a string id from its content.
 */
package ch.bls.vbe.domain.model

import java.io.Serializable

data class ConnectionFavorite(
    val origin: LocationElement,
    val destination: LocationElement,
    val via: LocationElement?,
) : Serializable {

    /**
     * Computed once at construction from the data-class hash of origin, destination and via, so
     * location names never change the id.
     */
    val id: String = hashCode().toString()

    val hasDestinationName: Boolean
        get() = !destination.locationName.isNullOrBlank()

    val hasOriginName: Boolean
        get() = !origin.locationName.isNullOrBlank()
}
