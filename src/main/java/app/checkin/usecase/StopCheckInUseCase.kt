/*
 * Clears the checked-in state by passing false to the service's setCheckedIn.
 */
package app.checkin.usecase

import app.service.CheckInService
import javax.inject.Inject

class StopCheckInUseCase @Inject constructor(
        private val checkInRepository: CheckInService
) {

    fun disable() {
        checkInRepository.setCheckedIn(false)
    }
}
