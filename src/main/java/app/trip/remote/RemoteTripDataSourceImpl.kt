package app.trip.remote

import ch.bls.vbe.data.model.hafas.trip.TripListDto
import ch.bls.vbe.data.remote.trip.TripService
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.hafas.TransportProduct
import ch.bls.vbe.domain.model.hafas.TripRequest
import io.reactivex.Single
import javax.inject.Inject

/**
 * TripDataSource on the HAFAS TripService. A station goes by its extId, an address or a geo point
 * by its coordinates; values the request leaves out go as empty parameters.
 */
class RemoteTripDataSourceImpl @Inject constructor(
    private val tripService: TripService
) : TripDataSource {

    override fun searchTrips(tripRequest: TripRequest): Single<TripListDto> {
        val origin = tripRequest.originLocation
        val destination = tripRequest.destinationLocation
        return tripService.getTrips(
            originId = origin.extId.orEmpty(),
            originCoordLat = coordinate(origin, origin.latitude),
            originCoordLong = coordinate(origin, origin.longitude),
            destExtId = destination.extId.orEmpty(),
            destCoordLat = coordinate(destination, destination.latitude),
            destCoordLong = coordinate(destination, destination.longitude),
            via = tripRequest.viaLocation?.extId.orEmpty(),
            date = tripRequest.date.orEmpty(),
            time = tripRequest.time.orEmpty(),
            arrival = if (tripRequest.isArrivalTime) 1 else 0,
            amountOfResultsPastSearchTime = null,
            amountOfResultsBeforeSearchTime = null,
            context = tripRequest.context.orEmpty(),
            products = TransportProduct.toBitmask(tripRequest.transportFilter),
            languageCode = tripRequest.languageCode
        )
    }

    override fun fetchTripByCtxRecon(ctxRecon: String): Single<TripListDto> =
        tripService.getTripData(ctxRecon)

    /** Coordinates are sent only for a location that has no station id. */
    private fun coordinate(location: LocationElement, value: Double): String =
        if (location.extId == null) value.toString() else ""
}
