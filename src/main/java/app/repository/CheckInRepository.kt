/*
 * Implements CheckInService by splitting work between local storage and the CheckInApi. The phone
 * number, check-in flag and device id are written and read locally. Phone verification,
 * token-template requests and journey feedback go to the remote API, and the template DTO is
 * mapped to the domain TokenTemplateResponse.
 */
package app.repository

import app.checkin.api.CheckInApi
import app.service.CheckInService
import ch.bls.vbe.data.model.checkin.TokenTemplateResponseDtoMapper
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import ch.bls.vbe.domain.model.checkin.TokenTemplateResponse
import checkin.DrateRioStorage
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class CheckInRepository @Inject constructor(
    remoteDataSource : CheckInApi,
    localDataSource : DrateRioStorage
) : CheckInService {

    private val remoteSource = remoteDataSource

    private val localSource = localDataSource

    /**
     * The phone number is written through the storage's saveToken method, not through a dedicated
     * phone-number field.
     */
    override fun setPhoneNumber(token: String) = localSource.saveToken(token)

    /**
     * The checked-in state is read from and written to the DrateRio flag.
     */
    override fun isCheckedIn(): Boolean = localSource.isDrateRioPerformed()

    override fun setCheckedIn(checkedIn: Boolean) = localSource.setDrateRioPerformed(checkedIn)

    /**
     * The device id is the storage's last sent token rather than a separately stored value.
     */
    override fun getDeviceId(): String = localSource.getLastSentToken()

    override fun sendPhoneVerification(phoneNumber: String, languageCode: String): Completable =
        remoteSource.createUser(phoneNumber, languageCode)

    override fun requestTokenTemplate(
        phoneNumber: String,
        deviceId: String
    ): Single<TokenTemplateResponse> =
        remoteSource
            .requestOtp(phoneNumber, deviceId)
            .map(TokenTemplateResponseDtoMapper::mapFromDto)

    override fun sendJourneyFeedback(feedbackRequest: JourneyFeedbackRequest): Completable =
        remoteSource.sendJourneyFeedback(feedbackRequest)


}
