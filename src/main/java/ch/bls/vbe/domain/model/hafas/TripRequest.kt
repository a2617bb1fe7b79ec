/*
 * Immutable parameters for a trip search; origin and destination are required, and via, date,
 * time, filter and context may be null.
 */
package ch.bls.vbe.domain.model.hafas

import ch.bls.vbe.domain.model.LocationElement

data class TripRequest(
	val originLocation: LocationElement,
	val destinationLocation: LocationElement,
	val viaLocation: LocationElement?,
	val date: String?,
	val time: String?,
	val transportFilter: List<TransportProduct>?,
	val context: String?,
	val isArrivalTime: Boolean,
	val languageCode: String,
)
