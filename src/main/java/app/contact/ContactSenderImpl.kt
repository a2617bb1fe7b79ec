/*
 * Implements ContactSender by handing each contact request straight to ContactService and
 * returning its Completable unchanged.
 */
package app.contact

import ch.bls.vbe.data.remote.contact.ContactService
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import io.reactivex.Completable
import javax.inject.Inject

class ContactSenderImpl @Inject constructor(
        private val contactService: ContactService
) : ContactSender {

    override fun sendContactRequest(contactRequest: ContactRequest): Completable = contactService.sendContactRequest(contactRequest)

}
