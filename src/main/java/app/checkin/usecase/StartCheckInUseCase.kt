/*
 * Marks the user as checked in by passing true to the service's setCheckedIn.
 */
package app.checkin.usecase

import app.service.CheckInService
import javax.inject.Inject

class StartCheckInUseCase @Inject constructor(
        private val checkInRepository: CheckInService
) {

    fun enable() {
        checkInRepository.setCheckedIn(true)
    }
}
