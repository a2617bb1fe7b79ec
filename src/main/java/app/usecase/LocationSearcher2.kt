/*
 * Runs a location search through the station history service with the work on the io scheduler and
 * results on the ui scheduler.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class LocationSearcher2 @Inject constructor(
    private val stationRepository: app.service.StationHistoryService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    fun searchLocations(searchTerm: String) =
        stationRepository.searchLocations(searchTerm = searchTerm)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // Any upstream error is replaced by the exception the factory builds from it, so
                // subscribers see that exception instead of the raw one.
                Single.error(exceptionFactory.create(it))
            }

}
