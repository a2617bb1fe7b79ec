/*
 * Looks up locations matching a search term through the station history service. The lookup runs
 * on the io scheduler, and the LocationList or a factory-converted error arrives on the ui
 * scheduler.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.StationHistoryService
import ch.bls.vbe.domain.model.hafas.LocationList
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class LocationSearcher @Inject constructor(private val stationRepository: StationHistoryService,
                                           private val schedulerProvider: SchedulerProvider,
                                           private val exceptionFactory: ExceptionFactory) {

    /**
     * The term is forwarded as given, so empty or blank input is not checked here. The search
     * starts only on subscription.
     */
    fun searchLocations(searchTerm: String): Single<LocationList> {
        return stationRepository.getLocationsByTerm(searchTerm)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Single.error(exceptionFactory.create(t)) }
    }

}
