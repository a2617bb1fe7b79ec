/*
 * Wraps the ordered legs of one trip and answers where walking and journey legs sit in it.
 * Non-walking lookups use each leg's needsToWalk flag, while the boundary checks use its type.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

import org.joda.time.LocalDateTime

data class LegList(
    var legs: List<Leg>
) : Serializable {
	/**
	 * Throws NoSuchElementException when legs is empty or every leg needs walking; the two date
	 * properties below inherit this.
	 */
	val firstNonWalkingLeg: Leg
		get() = legs.first { !it.needsToWalk }
	val lastNonWalkingLeg: Leg
		get() = legs.last { !it.needsToWalk }
	/**
	 * Reads the clock on each access, so the result changes over time; legs without a departure
	 * time are skipped.
	 */
	val nextNonWalkingLeg: Leg?
		get() = legs
			.filter { !it.needsToWalk }
			.firstOrNull { it.departureDateTime?.isAfter(LocalDateTime.now()) == true }
	val nonWalkingArrivalDateTime: LocalDateTime?
		get() = lastNonWalkingLeg.arrivalDateTime
	val nonWalkingDepartureDateTime: LocalDateTime?
		get() = firstNonWalkingLeg.departureDateTime
	fun isFirstLegOfTypJourney(leg: Leg): Boolean {
		return legs.firstOrNull { it.type == LegType.JNY } == leg
	}
	fun isFirstLegAndOfTypWalk(leg: Leg): Boolean {
		return legs.firstOrNull()?.type == LegType.WALK && legs.firstOrNull() == leg
	}
	fun isLastLegOfTypJourney(leg: Leg): Boolean {
		return legs.lastOrNull { it.type == LegType.JNY } == leg
	}
	fun isLastLegAndOfTypWalk(leg: Leg): Boolean {
		return legs.lastOrNull()?.type == LegType.WALK && legs.lastOrNull() == leg
	}
	/**
	 * indexOf finds the first leg equal to the argument, so with duplicates the earliest match
	 * decides.
	 */
	fun isNextLegOfTypeWalk(leg: Leg): Boolean {
		// Find the index of the provided leg
        val currentIndex = legs.indexOf(leg)

		if (currentIndex < 0) {
			// Leg not found in the list
            return false
        }

		val nextIndex = currentIndex + 1
		if (nextIndex < legs.size) {
            val nextLeg = legs[nextIndex]
            return nextLeg.type == LegType.WALK
        }
		return false
	}

}
