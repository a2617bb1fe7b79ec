/*
 * Declares the Retrofit call that posts a ContactRequest to the contact endpoint.
 */
package ch.bls.vbe.data.remote.contact

import ch.bls.vbe.domain.model.vbe.contact.ContactRequest

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface ContactService {

    /**
     * The Completable carries no response data.
     */
    @POST("vbe/external/app/v2/contact")
    fun sendContactRequest(
        @Body contactRequest: ContactRequest
    ): Completable
}
