/*
 * Wraps the check-in service's phone-verification call: its subscription work runs on the io
 * scheduler, results arrive on the ui scheduler, and any error is replaced by the exception
 * ExceptionFactory builds from it.
 */
package app.checkin.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CheckInService
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

class CreateUserUseCase @Inject constructor(
        private val checkInRepository: CheckInService,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    fun createUser(phoneNumber: String, languageCode: String): Completable {
        return checkInRepository.sendPhoneVerification(phoneNumber, languageCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { Completable.error(exceptionFactory.create(it)) }
    }

}
