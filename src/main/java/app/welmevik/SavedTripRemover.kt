/*
 * Removes a saved trip by handing it to the trip service's deleteTrip.
 */
package app.welmevik

import app.service.TripService2
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import javax.inject.Inject

class SavedTripRemover @Inject constructor(
        private val tripRepository: TripService2
) {

    fun deleteTrip(trip: Trip) {
        tripRepository.deleteTrip(trip)
    }
}
