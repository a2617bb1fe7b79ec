/*
 * Subscribes to the token source on the io scheduler and delivers the result on the ui scheduler.
 * Any error is replaced with the exception the factory builds from it.
 */
package app.session

import app.rx.schedulers.SchedulerProvider
import app.service.TokenService
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class ErrorMappingTokenLoader @Inject constructor(
    private val apiTokenRepository: TokenService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {
    fun execute(): Single<String> = apiTokenRepository.observeToken()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .onErrorResumeNext { e -> Single.error(exceptionFactory.create(e)) }
}
