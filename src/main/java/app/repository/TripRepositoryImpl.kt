/*
 * Maps trips between domain and DTO form. Searches and context lookups go to the remote
 * TripDataSource, and saved trips are kept in the local TripRepository; remote results are not
 * saved automatically.
 */
package app.repository

import app.service.TripService2
import app.trip.TripRepository
import app.trip.remote.TripDataSource
import ch.bls.vbe.data.model.hafas.trip.TripListMapper
import ch.bls.vbe.data.model.hafas.trip.TripMapper
import ch.bls.vbe.domain.model.hafas.TripRequest
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.hafas.tripV2.TripList
import io.reactivex.Single
import javax.inject.Inject

class TripRepositoryImpl @Inject constructor(
    private val remoteTripDataSource: TripDataSource,
    private val localTripDataSource: TripRepository
) : TripService2 {

    override fun searchTrips(tripRequest: TripRequest): Single<TripList> {
        return remoteTripDataSource
            .searchTrips(tripRequest)
            .map { tripListDto -> TripListMapper.mapFromDto(tripListDto) }
    }

    /**
     * first() throws NoSuchElementException when the mapped list has no trips, and inside map that
     * surfaces as an error of the Single.
     */
    override fun fetchTripByCtxRecon(ctxRecon: String): Single<Trip> {
        return remoteTripDataSource
            .fetchTripByCtxRecon(ctxRecon)
            .map { tripListDto -> TripListMapper.mapFromDto(tripListDto).trips.first() }
    }

    override fun getWelmeVik(): List<Trip> {
        return localTripDataSource.getTrips().map { tripDto -> TripMapper.mapFromDto(tripDto) }
    }

    override fun saveTrip(trip: Trip) {
        localTripDataSource.addTrip(TripMapper.mapToDto(trip))
    }

    override fun saveTrips(trips: List<Trip>) {
        localTripDataSource.saveTrips(trips.map { trip -> TripMapper.mapToDto(trip) })
    }

    /**
     * The domain trip is re-mapped to a DTO before the lookup, so whether it counts as saved
     * depends on how the local store compares DTOs; deleteTrip matches the same way.
     */
    override fun isTripSaved(trip: Trip): Boolean {
        return localTripDataSource.containsTrip(TripMapper.mapToDto(trip))
    }

    override fun deleteTrip(trip: Trip) {
        localTripDataSource.removeTrip(TripMapper.mapToDto(trip))
    }
}
