/*
 * Sends changed customer preferences and emits the preferences returned by the repository. The
 * call runs on io and results arrive on ui. Errors are replaced by the exception that
 * ExceptionFactory builds from them.
 */
package app.customeraccount.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences

import exception.ExceptionFactory

import io.reactivex.Single

import javax.inject.Inject

class UpdatePreferencesUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun execute(customerPreferences: CustomerPreferences): Single<CustomerPreferences> {
        return customerAccountRepository.updatePreferences(customerPreferences)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // Subscribers see only the created exception, never the raw error.
                Single.error(exceptionFactory.create(it))
            }
    }
}
