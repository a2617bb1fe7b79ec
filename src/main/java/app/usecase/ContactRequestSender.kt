/*
 * Sends a contact request through the contact service as a Completable that does its work on the
 * io scheduler and reports on the ui scheduler. Any failure is rethrown as the exception built by
 * the exception factory.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ContactService2 as ContactService
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Use case for sending contact requests.
 */
class ContactRequestSender @Inject constructor(private val contactRepository: ContactService,
                                               private val schedulerProvider: SchedulerProvider,
                                               private val exceptionFactory: ExceptionFactory) {

    /**
     * Nothing is sent until the Completable is subscribed. Because the error mapping comes after
     * observeOn, both completion and the converted error reach the subscriber on the ui scheduler.
     */
    fun sendContactRequest(contactRequest: ContactRequest): Completable {
        return contactRepository.sendContactRequest(contactRequest)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Completable.error(exceptionFactory.create(t)) }
    }
}
