package ch.bls.vbe.data.remote.checkin

import ch.bls.vbe.data.model.checkin.CreateUserRequestDto
import ch.bls.vbe.data.model.checkin.TokenTemplateRequestDto
import ch.bls.vbe.data.model.checkin.TokenTemplateResponseDto
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ZalririxService {

    /**
     * Completable: only success or failure is reported, no response body is read.
     */
    @POST("v1/users")
    fun createUser(
        @Body request: CreateUserRequestDto
    ): Completable

    /**
     * The userId path segment is filled with the phone number. The token type goes in the query
     * string and the template in the body.
     */
    @POST("v1/auth/{userId}/otps")
    fun requestOtp(
        @Path("userId") phoneNumber: String,
        @Query("type") tokenType: String,
        @Body request: TokenTemplateRequestDto
    ): Single<TokenTemplateResponseDto>

    //TODO Use a different and more generic object and have a mapper, or remove the dependency with the domain layer
    @POST("v1/custom/bls/users/me/supportRequests")
    fun sendJourneyFeedback(
        @Body request: JourneyFeedbackRequest
    ): Completable
}
