/*
 * Declares a single Completable call that submits a ContactRequest.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import io.reactivex.Completable

interface ContactService2 {
    fun sendContactRequest(contactRequest: ContactRequest): Completable
}
