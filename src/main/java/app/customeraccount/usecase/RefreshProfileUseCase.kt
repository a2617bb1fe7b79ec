/*
 * Loads the profile through observeProfile and then stores it with updateProfile, so the local
 * copy matches what was fetched. Both steps run on the io scheduler, and the result is delivered
 * on the ui scheduler. Any failure, including one thrown by updateProfile inside map, is converted
 * by ExceptionFactory.
 */
package app.customeraccount.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.profile.Profile

import exception.ExceptionFactory

import io.reactivex.Single

import javax.inject.Inject

import logging.Logger

class RefreshProfileUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    operator fun invoke(): Single<Profile> {
        return customerAccountRepository.observeProfile()
            .map { profile ->
                customerAccountRepository.updateProfile(profile)
                // This is logged only after updateProfile returns without throwing.
                Logger.log("Local profile successfully updated")
                // The same profile that was stored is emitted unchanged.
                return@map profile
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                Single.error(exceptionFactory.create(it))
            }
    }
}
