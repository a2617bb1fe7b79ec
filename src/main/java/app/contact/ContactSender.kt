package app.contact

import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import io.reactivex.Completable

/**
 * Interface for sending a contact request.
 */
interface ContactSender {
    /**
     * Send a contact request
     */
    fun sendContactRequest(contactRequest: ContactRequest) : Completable
}
