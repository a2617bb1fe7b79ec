/*
 * Stores the given token string through the check-in service's setPhoneNumber and returns nothing.
 */
package app.checkin.usecase

import app.service.CheckInService
import javax.inject.Inject

class SaveTokenUseCase @Inject constructor(
        private val checkInRepository: CheckInService
) {

    fun saveToken(token: String) {
        return checkInRepository.setPhoneNumber(token)
    }

}
