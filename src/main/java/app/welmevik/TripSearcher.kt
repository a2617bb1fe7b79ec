/*
 * Runs a trip search through the trip service and returns a Single that is ready for use from the
 * UI.
 */
package app.welmevik

import ch.bls.vbe.domain.model.hafas.TripRequest
import ch.bls.vbe.domain.model.hafas.tripV2.TripList

import io.reactivex.Single

import javax.inject.Inject

class TripSearcher @Inject constructor(
    private val tripRepository: app.service.TripService2,
    private val schedulerProvider: app.rx.schedulers.SchedulerProvider,
    private val exceptionFactory: exception.ExceptionFactory

) {
    /**
     * The request runs on the io scheduler and results arrive on the ui scheduler; any error is
     * replaced by what exceptionFactory.create builds from it.
     */
    fun searchTrips(tripRequest: TripRequest): Single<TripList> {
        return tripRepository.searchTrips(tripRequest)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
