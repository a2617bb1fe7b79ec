/*
 * Records a location favourited in one context, with the time it was added as a Long.
 */
package ch.bls.vbe.domain.model

import java.io.Serializable

data class StationFavorite(
    val context: StationHistoryContext,
    val location: LocationElement,
    val addToFavoritTimestamp: Long
) : Serializable
