package ch.bls.vbe.domain.model.hafas.tripV2

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuote
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDateTime
import org.joda.time.Minutes

data class Trip(
    /*
    The legs themselves which make up the trip
     */
    val legList: LegList,
    /*
    In case one wants to trigger a detailed search on that trip,
    this id is the index identifying that one within the trip search response.

    It can be used to later on construct a request identifying that trip.
     */
    val idx: Int? = null,
    /*
    A context specific trip id
     */
    val tripId: String? = null,
    /*
    Reconstruction feature: contains dep, arr station extId, time and src or dst name
     */
    val ctxRecon: String?,
    /*
    Total time for the trip
     */
    val duration: String? = null,
    /*
    Debug-Info
     */
    val rawContent: String? = null,
) : Serializable {
    /*
    Attribute set after construction, not part of equality
     */
    var priceQuote: PriceQuote? = null

    var viaData: ViaData? = null

    var hasBeenSearchedByArrivalTime: Boolean = false

    /**
     * Negative once the first non-walking leg has departed; walking legs before it are ignored.
     */
    val durationTillDeparture:Duration get() = Duration(DateTime.now(), legList.firstNonWalkingLeg.departureDateTime?.toDateTime())

    /**
     * Fraction of the non-walking part already travelled. Example: 10:00 to 11:00, now 10:15 gives
     * 15/60 = 0.25. It is below 0 before departure and above 1 after arrival.
     */
    val elapsedTripTime:Float get() {
        val totalMinutes = Minutes.minutesBetween(legList.nonWalkingDepartureDateTime, legList.nonWalkingArrivalDateTime).minutes.toFloat()
        val elapsedMinutes = Minutes.minutesBetween(legList.nonWalkingDepartureDateTime, LocalDateTime.now()).minutes.toFloat()
        return elapsedMinutes / totalMinutes
    }

    /**
     * Unlike elapsedTripTime, this counts leading and trailing walking legs.
     */
    val realDuration: Int get() =  Minutes.minutesBetween(firstLeg.departureDateTime, lastLeg.arrivalDateTime).minutes

    val isArrivalDelayed: Boolean get() = lastLeg.isArrivalDelayed

    val isDepartureDelayed: Boolean get() = firstLeg.isDepartureDelayed

    val hasDelay: Boolean get() = legList.legs.any { it.isDelayed }

    /**
     * The cutoff is midnight starting the day 61 days from now, so only departures after that
     * instant count. A missing departure time yields false.
     */
    val isMoreThan60DaysInFuture get() = firstLeg.departureDateTime?.let { leg -> leg.isAfter(LocalDateTime.now().plusDays(61).withMillisOfDay(0)) } ?: false

    val isCancelled: Boolean get() = legList.legs.any { it.cancelled }

    val isArrivalInPast: Boolean get() = lastLeg.destination.dateTime?.mergedDateTime?.isBefore(LocalDateTime.now()) ?: false

    val isDepartureInPast: Boolean get() = firstLeg.origin.dateTime?.mergedDateTime?.isBefore(LocalDateTime.now()) ?: false

    val hasNotReachableLeg: Boolean get() = legList.legs.any { it.isNotReachable }

    val hasAvlLegCategory: Boolean get() = legList.legs.any { it.category == LegCategory.AVL }

    val hasAnyTrackChange: Boolean get() = legList.legs.any { it.hasTrackChanged }

    data class ViaData(
        val viaLocationExtId: String,
        val name: String,
        val departureDateTime: DateTimeModel?
    ) : Serializable

    /**
     * Both leg accessors throw on an empty leg list.
     */
    val firstLeg: Leg get() = legList.legs[0]

    val lastLeg: Leg get() = legList.legs[legList.legs.size - 1]

    fun setViaData(viaLocationExtId: String?) {
        // Ids are compared as integers, so non-numeric ids throw. The return inside let stops at
        // the last matching stop, preferring its departure over its arrival. Without a match
        // viaData keeps its old value.
        if (viaLocationExtId == null || viaLocationExtId.trim().isEmpty()) return
        // Searches legs and stops from the end and takes the last matching stop as via
        legList.legs.findLast { leg -> leg.stopList?.stops?.findLast { stop -> stop.extId.toInt() == viaLocationExtId.toInt() }?.let {
            this.viaData = ViaData(viaLocationExtId, it.name, (it.getDepartureDateTime() ?: it.getArrivalDateTime()))
            return
        } != null }
    }
}
