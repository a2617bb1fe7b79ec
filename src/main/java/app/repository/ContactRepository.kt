/*
 * Implements ContactService2 by handing each contact request straight to the injected
 * ContactSender and returning that sender's Completable unchanged, with nothing stored here.
 */
package app.repository

import app.contact.ContactSender
import app.service.ContactService2
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import io.reactivex.Completable
import javax.inject.Inject

class ContactRepository @Inject constructor(
    private val dataSource: ContactSender
) : ContactService2 {

    override fun sendContactRequest(contactRequest: ContactRequest): Completable =
        dataSource.sendContactRequest(contactRequest)
}
