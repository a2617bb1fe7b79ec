/*
 * Adapts CheckInApi onto ZalririxService by packing the plain arguments into request DTOs and
 * handing back the service's Rx streams as they are, adding no scheduling or error handling of its
 * own.
 */
package app.checkin.api

import ch.bls.vbe.data.model.checkin.CreateUserRequestDto
import ch.bls.vbe.data.model.checkin.TokenTemplateRequestDto
import ch.bls.vbe.data.model.checkin.TokenTemplateResponseDto
import ch.bls.vbe.data.remote.checkin.ZalririxService
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class CheckInApiImpl @Inject constructor(
        private val zalririxService: ZalririxService
) : CheckInApi {

    /**
     * The phone number goes through as is, the device id is wrapped in TokenTemplateRequestDto,
     * and the fixed string "sms" is always passed as the middle argument.
     */
    override fun requestOtp(
            phoneNumber: String,
            deviceId: String
    ): Single<TokenTemplateResponseDto> =
            zalririxService.requestOtp(
                    phoneNumber,
                    "sms",
                    TokenTemplateRequestDto(deviceId)
            )

    override fun createUser(
            phoneNumber: String,
            languageCode: String
    ): Completable = zalririxService.createUser(
            CreateUserRequestDto(
                    phoneNumber,
                    languageCode
            )
    )

    /**
     * The domain request object is forwarded without conversion.
     */
    override fun sendJourneyFeedback(feedbackRequest: JourneyFeedbackRequest): Completable = zalririxService.sendJourneyFeedback(feedbackRequest)

}
