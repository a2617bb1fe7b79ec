/*
 * Requests a token template for a phone number and device id, with subscription work on the io
 * scheduler and delivery on the ui scheduler.
 */
package app.checkin.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CheckInService
import ch.bls.vbe.domain.model.checkin.TokenTemplateResponse
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class RequestOtpUseCase @Inject constructor(
        private val checkInRepository: CheckInService,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    fun requestOtp(phoneNumber: String, deviceId: String): Single<TokenTemplateResponse> {
        // The error mapping comes after observeOn, so ExceptionFactory.create runs on the ui
        // scheduler and subscribers only ever see the created exception.
        return checkInRepository.requestTokenTemplate(phoneNumber, deviceId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
