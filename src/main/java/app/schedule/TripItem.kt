/*
 * Pairs one Trip with the TripStatus value held alongside it.
 */
package app.schedule

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import tripstatus.TripStatus

data class TripItem(
    val trip: Trip,
    val tripText: TripStatus,
)
