/*
 * Fetches locations near a pair of coordinates from the station history service. The work is done
 * on the io scheduler and the result is delivered on the ui scheduler. Any error is replaced by
 * the exception from the exception factory.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.StationHistoryService
import ch.bls.vbe.domain.model.hafas.LocationList
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

/**
 * Use case for getting locations near the given coordinates.
 */
class NearbyLocationsFetcher @Inject constructor(private val stationRepository: StationHistoryService,
                                                 private val schedulerProvider: SchedulerProvider,
                                                 private val exceptionFactory: ExceptionFactory) {

    /**
     * Latitude and longitude stay strings and are passed on unparsed and unchecked, so their
     * format is whatever searchLocationsNear accepts.
     */
    fun fetchNearbyLocations(latitude: String, longitude: String): Single<LocationList> {
        return stationRepository.searchLocationsNear(latitude, longitude)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Single.error(exceptionFactory.create(t)) }
    }
}
