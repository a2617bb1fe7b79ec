/*
 * Declares check-in operations: synchronous getters and setters for the device id, the checked-in
 * flag and the phone number, plus Rx calls for phone verification, token template requests and
 * journey feedback.
 */
package app.service

import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import ch.bls.vbe.domain.model.checkin.TokenTemplateResponse
import io.reactivex.Completable
import io.reactivex.Single

interface CheckInService {

    fun getDeviceId(): String

    fun isCheckedIn(): Boolean

    fun setCheckedIn(checkedIn: Boolean)

    fun setPhoneNumber(phoneNumber: String)

    fun sendPhoneVerification(phoneNumber: String, languageCode: String): Completable

    fun requestTokenTemplate(phoneNumber: String, deviceId: String): Single<TokenTemplateResponse>

    fun sendJourneyFeedback(feedbackRequest: JourneyFeedbackRequest): Completable
}
