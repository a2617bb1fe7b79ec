/*
 * Screen state pairing notifications with trip items; either list may be null.
 */
package app.schedule

import ch.bls.vbe.domain.model.Notification

data class ScheduleUiState(
    val notifications: List<Notification>?,
    val welmeVik: List<TripItem>?,
)
