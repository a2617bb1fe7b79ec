/*
 * Holds the editable state of a timetable search: date and time, an arrival-time flag, which input
 * mask has focus, parameters for earlier and later trips, and up to three locations (start, end,
 * stopover). It is a Serializable data class, so it can be passed whole and compared by value. Its
 * helpers clear, swap or test the three location slots. The derived flags report each slot's kind
 * and fall back to false when the slot is empty.
 */
package ch.bls.vbe.features.station.search

import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.hafas.TransportProduct
import java.io.Serializable
import java.util.Date

data class ScheduleParams(
    var searchDate: Date? = null,
    var searchTime: String? = null,
    var isArrivalTime: Boolean = false,
    var isFocusOnFromMask: Boolean = true,
    var backwardTripsParam: String? = null,
    var forwardTripsParam: String? = null,
    var startLocation: LocationElement? = null,
    var endLocation: LocationElement? = null,
    var stopoverLocation: LocationElement? = null
) : Serializable {

    companion object

    /**
     * Clears only the first slot equal to the argument, checked in start, end, stopover order, so
     * if start and end hold equal elements only start is cleared. A null argument matches the
     * first slot that is already null, so nothing changes.
     */
    fun removeLocation(locationElement: LocationElement?) {
        when (locationElement) {
            startLocation -> startLocation = null
            endLocation -> endLocation = null
            stopoverLocation -> stopoverLocation = null
            else -> {
                // do nothing
            }
        }
    }

    fun swapStartAndEnd() {
        val temp: LocationElement? = startLocation
        startLocation = endLocation
        endLocation = temp
    }

    fun hasStartAndEnd(): Boolean {
        return startLocation != null && endLocation != null
    }

    fun hasBackwardTrips(): Boolean {
        return !backwardTripsParam.isNullOrBlank()
    }

    fun hasForwardTrips(): Boolean {
        return !forwardTripsParam.isNullOrBlank()
    }

    /**
     * True only when start and end both carry the Autoverlad product in their transport bitmask; a
     * stopover must carry it too, but an empty stopover does not block the result.
     */
    fun isCarFerryRoute(): Boolean {
        return TransportProduct.Autoverlad.isIncludedInBitmask(startLocation?.transportCode) &&
                TransportProduct.Autoverlad.isIncludedInBitmask(endLocation?.transportCode) &&
                (stopoverLocation == null || TransportProduct.Autoverlad.isIncludedInBitmask(stopoverLocation?.transportCode))
    }

    val isStartCoordinate: Boolean get() = startLocation?.isACoordination() ?: false
    val isStartGeoPoint: Boolean get() = startLocation?.isAGeoPoint() ?: false
    val isStartStation: Boolean get() = startLocation?.isAStation() ?: false

    val isEndCoordinate: Boolean get() = endLocation?.isACoordination() ?: false
    val isEndGeoPoint: Boolean get() = endLocation?.isAGeoPoint() ?: false
    val isEndStation: Boolean get() = endLocation?.isAStation() ?: false

    val isStopoverCoordinate: Boolean get() = stopoverLocation?.isACoordination() ?: false
    val isStopoverGeoPoint: Boolean get() = stopoverLocation?.isAGeoPoint() ?: false
    val isStopoverStation: Boolean get() = stopoverLocation?.isAStation() ?: false
}
