/*
 * Exposes the device id held by the check-in service, read again on every access.
 */
package app.checkin.usecase

import app.service.CheckInService
import javax.inject.Inject

class GetStoredTokenUseCase @Inject constructor(
        private val checkInRepository: CheckInService
) {

    val token: String? get() = checkInRepository.getDeviceId()

}
