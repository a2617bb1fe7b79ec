/*
 * Returns the trips that the trip service provides through getWelmeVik, unfiltered.
 */
package app.welmevik

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

import javax.inject.Inject

class TripLoader @Inject constructor(
    private val tripRepository: app.service.TripService2
) {

    fun getTrips(): List<Trip> {
        return tripRepository.getWelmeVik()
    }
}
