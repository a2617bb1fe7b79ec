/*
 * Reports the check-in service's checked-in state, re-read through the getter on each access.
 */
package app.checkin.usecase

import app.service.CheckInService
import javax.inject.Inject

class IsCheckedInUseCase @Inject constructor(
        private val checkInRepository: CheckInService
) {

    val isCheckedIn get() = checkInRepository.isCheckedIn()
}
