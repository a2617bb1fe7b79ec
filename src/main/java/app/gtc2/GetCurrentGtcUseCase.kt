package app.gtc2

import app.rx.schedulers.SchedulerProvider
import app.service.GtcService2
import ch.bls.vbe.domain.model.vbe.GtcResponse
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

/**
 * Use Case responsible for retrieving the current GTC (General Terms and Conditions).
 * Orchestrates the fetching process by coordinating repository operations and error handling.
 */
class GetCurrentGtcUseCase @Inject constructor(
    private val gtcRepository: GtcService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {

    /**
     * Executes the current GTC fetching process.
     *
     * @return Single that emits the current GTC response
     */
    fun getCurrentGtc(): Single<GtcResponse> {
        // Upstream errors are replaced by the exception built by exceptionFactory before reaching
        // subscribers.
        val mapper: (Throwable) -> Single<GtcResponse> =
            { error -> Single.error(exceptionFactory.create(error)) }

        // The fetch runs on the io scheduler, and its result or mapped error arrives on the ui
        // scheduler.
        return gtcRepository.getCurrentGtc()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { mapper(it) }
    }
}
