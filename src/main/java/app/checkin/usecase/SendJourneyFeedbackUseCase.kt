/*
 * Sends a journey feedback request through the check-in service, subscribing on the io scheduler,
 * delivering on the ui scheduler, and swapping each error for the exception ExceptionFactory
 * creates.
 */
package app.checkin.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CheckInService
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

class SendJourneyFeedbackUseCase @Inject constructor(
        private val checkInRepository: CheckInService,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    fun sendFeedback(feedbackRequest: JourneyFeedbackRequest): Completable {
        // The request object is passed on unchanged.
        return checkInRepository.sendJourneyFeedback(feedbackRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { Completable.error(exceptionFactory.create(it)) }
    }

}
