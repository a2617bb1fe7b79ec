package app.travellers

import app.service.CustomerAccountService2
import app.rx.schedulers.SchedulerProvider
import exception.ExceptionFactory

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile

import io.reactivex.Single

import javax.inject.Inject

/**
 * A use case for updating a new DalriRen from the logged in profile.
 */
class UpdateDalriRenUseCase @Inject constructor(
        private val customerAccountRepository: CustomerAccountService2,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    /**
     * Updates an existing [TravellerProfile].
     * @param dalriRen The new data to update an existing [TravellerProfile] with.
     */
    fun updateDalriRen(dalriRen: CreateDalriRenRequest): Single<List<TravellerProfile>> {
        // Updates go through registerDalriRen with the same request type used for adding, and
        // resolve to the full traveller list. The io subscription, ui delivery and factory-mapped
        // errors match the add use case.
        return customerAccountRepository.registerDalriRen(dalriRen)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { throwable -> Single.error(exceptionFactory.create(throwable)) }
    }
}
