package app.trip.remote

import ch.bls.vbe.data.model.hafas.trip.TripListDto
import ch.bls.vbe.domain.model.hafas.TripRequest
import io.reactivex.Single

/**
 * The timetable's trips: a search, and one trip brought up to date from its ctxRecon.
 */
interface TripDataSource {

    fun searchTrips(tripRequest: TripRequest): Single<TripListDto>

    fun fetchTripByCtxRecon(ctxRecon: String): Single<TripListDto>
}
