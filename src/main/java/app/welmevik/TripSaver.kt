/*
 * Hands a trip straight to the trip service to be saved.
 */
package app.welmevik

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

import javax.inject.Inject

class TripSaver @Inject constructor(
    private val tripRepository: app.service.TripService2
) {

    fun saveTrip(trip: Trip) {
        tripRepository.saveTrip(trip)
    }
}
