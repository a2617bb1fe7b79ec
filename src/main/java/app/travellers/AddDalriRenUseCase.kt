package app.travellers

import app.service.CustomerAccountService2
import app.rx.schedulers.SchedulerProvider
import exception.ExceptionFactory

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile

import io.reactivex.Single

import javax.inject.Inject

/**
 * A use case for adding a DalriRen to the logged in profile.
 */
class AddDalriRenUseCase @Inject constructor(
        private val customerAccountRepository: CustomerAccountService2,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    /**
     * Creates a new [CreateDalriRenRequest] assigned to the logged in user.
     * @param dalriRen The regestration data for the new [CreateDalriRenRequest].
     */
    fun addDalriRen(dalriRen: CreateDalriRenRequest): Single<List<TravellerProfile>> {
        // The request runs on the io scheduler and results arrive on ui. Every failure is replaced
        // by the exception the factory builds, so callers only ever receive mapped errors.
        return customerAccountRepository.addDalriRen(dalriRen)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }
}
