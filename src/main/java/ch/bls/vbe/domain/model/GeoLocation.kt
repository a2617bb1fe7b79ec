/*
 * Holds a longitude and latitude pair as a serializable value.
 */
package ch.bls.vbe.domain.model

import java.io.Serializable

data class GeoLocation(
    val longitude: Double,
    val latitude: Double
) : Serializable
