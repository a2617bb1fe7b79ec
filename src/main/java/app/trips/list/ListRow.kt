/*
 * Defines the closed set of rows in the trip list, each fixing its rowType: 0 for loading rows, 1
 * for trips and 2 for day dividers. Each row implements equals and hashCode over its own fields,
 * so two rows of the same kind with equal fields compare equal; TripRow relies on Trip's own
 * equality.
 */
package app.trips.list

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

sealed class ListRow(val rowType: Int) {

    class LoadingRow(val isPreviousItem: Boolean) : ListRow(0) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadingRow) return false

            if (isPreviousItem != other.isPreviousItem) return false

            return true
        }

        override fun hashCode(): Int {
            // Maps the single Boolean field to 1 or 0, matching equals.
            return if (isPreviousItem) 1 else 0
        }

        override fun toString(): String {
            return "LoadingItem(isPreviousItem=$isPreviousItem)"
        }
    }

    class TripRow(val trip: Trip, val isSavedTrip: Boolean) : ListRow(1) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TripRow) return false

            if (trip != other.trip) return false
            if (isSavedTrip != other.isSavedTrip) return false

            return true
        }

        override fun hashCode(): Int {
            var result = trip.hashCode()
            // Combines the trip's hash with the saved flag using the usual 31 multiplier, keeping
            // equal rows on equal hashes.
            result = 31 * result + (if (isSavedTrip) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "TripItem(trip=$trip, isSavedTrip=$isSavedTrip)"
        }

    }

    class DayDividerRow(val date: String) : ListRow(2) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DayDividerRow) return false

            if (date != other.date) return false

            return true
        }

        override fun hashCode(): Int {
            return date.hashCode()
        }

        override fun toString(): String {
            return "DayDividerItem(date=$date)"
        }

    }

    /**
     * An empty companion object; it lets other code declare extension functions on
     * ListRow.Companion.
     */
    companion object
}
