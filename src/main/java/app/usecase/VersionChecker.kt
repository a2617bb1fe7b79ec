/*
 * Runs the version service's check as a Completable, subscribing on the io scheduler and reporting
 * on the ui scheduler. Any failure is rethrown as the exception-factory version of the error.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.VersionService
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

class VersionChecker @Inject constructor(private val versionCheckRepository: VersionService,
                                         private val schedulerProvider: SchedulerProvider,
                                         private val exceptionFactory: ExceptionFactory) {
    /**
     * The check starts only on subscription. Completion means the service reported no error.
     */
    fun checkVersion(): Completable {
        return versionCheckRepository.getVersionCheck()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Completable.error(exceptionFactory.create(t)) }
    }
}
