/*
 * Declares Rx trip search and trip lookup by ctxRecon. It also declares synchronous calls on
 * trips: isTripSaved, saveTrip, saveTrips, deleteTrip and getWelmeVik.
 */
package app.service

import ch.bls.vbe.domain.model.hafas.TripRequest
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.hafas.tripV2.TripList
import io.reactivex.Single

interface TripService2 {

    fun searchTrips(tripRequest: TripRequest): Single<TripList>

    fun fetchTripByCtxRecon(ctxRecon: String): Single<Trip>

    fun isTripSaved(trip: Trip): Boolean

    fun getWelmeVik(): List<Trip>

    fun saveTrips(value: List<Trip>)

    fun saveTrip(trip: Trip)

    fun deleteTrip(trip: Trip)
}
