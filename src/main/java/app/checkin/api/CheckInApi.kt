/*
 * Declares the check-in remote calls as RxJava types: requestOtp emits one token-template
 * response, while createUser and sendJourneyFeedback only signal completion or error.
 */
package app.checkin.api

import ch.bls.vbe.data.model.checkin.TokenTemplateResponseDto
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import io.reactivex.Completable
import io.reactivex.Single

interface CheckInApi {
    fun requestOtp(
            phoneNumber: String,
            deviceId: String
    ): Single<TokenTemplateResponseDto>

    fun createUser(
            phoneNumber: String,
            languageCode: String
    ): Completable

    fun sendJourneyFeedback(feedbackRequest: JourneyFeedbackRequest): Completable

}
