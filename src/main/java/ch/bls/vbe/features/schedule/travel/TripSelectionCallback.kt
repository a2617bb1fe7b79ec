/*
 * Receives the Trip whose row body the user tapped in the trip list.
 */
package ch.bls.vbe.features.schedule.travel

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

interface TripSelectionCallback {
    fun onTripSelected(trip: Trip)
}
