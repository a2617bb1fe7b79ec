/*
 * List row of item type 1 that wraps a station and a history flag, with value equality over both
 * fields.
 */
package app.stationlist2

import ch.bls.vbe.domain.model.LocationElement

class StationItem(
	val station: LocationElement,
	val isHistory: Boolean
) : ListItem(1) {

	override fun equals(other: Any?): Boolean {
		when {
			this === other -> return true
			other !is StationItem -> return false
			station != other.station -> return false
			isHistory != other.isHistory -> return false
		}
		return true
	}

	/**
	 * Station hash times 31 plus 1 or 0 for the flag, so items that are equal also hash alike.
	 */
	override fun hashCode(): Int =
		31 * station.hashCode() +
			(if (isHistory) 1 else 0)

	override fun toString(): String =
		"StationItem(station=$station, isHistory=$isHistory)"
}
