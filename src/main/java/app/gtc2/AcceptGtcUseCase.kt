package app.gtc2

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2
import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcRequest
import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcResponse
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

/**
 * Use Case responsible for accepting the GTC (General Terms and Conditions) in a given version.
 * Orchestrates the acceptance process by coordinating
 * the customer Account repository operation and error handling.
 */
class AcceptGtcUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {

    /**
     * Executes the GTC acceptance process.
     *
     * @param version The version to accept
     * @return Single that emits the acceptance response
     */
    fun acceptGtc(version: String): Single<AcceptGtcResponse> {
        // Every upstream error is replaced by the exception built by exceptionFactory, so
        // subscribers receive that type rather than the raw throwable.
        val mapper: (Throwable) -> Single<AcceptGtcResponse> =
            { error -> Single.error(exceptionFactory.create(error)) }

        // The request runs on the io scheduler. Success and the mapped error are both delivered on
        // the ui scheduler, because the mapping comes after observeOn.
        return customerAccountRepository.acceptGtc(AcceptGtcRequest(version))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { mapper(it) }
    }
}
