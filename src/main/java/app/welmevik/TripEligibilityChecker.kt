/*
 * Treats a trip as valid exactly when the trip service reports it as already saved.
 */
package app.welmevik

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

import javax.inject.Inject

class TripEligibilityChecker @Inject constructor(
    private val tripRepository: app.service.TripService2
) {

    fun isTripValid(trip: Trip): Boolean {
        return tripRepository.isTripSaved(trip)
    }
}
