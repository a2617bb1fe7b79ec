package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable
import java.math.BigDecimal
import org.joda.time.Period
import org.joda.time.PeriodType

data class Stop(
    val name: String,
    val id: String,
    val latitude: BigDecimal,
    val longitude: BigDecimal,
    val extId: String,
    val departureDateString: String?,
    val realDepartureDate: String?,
    val departureTimeString: String?,
    val realDepartureTime: String?,
    val departurePrognosis: String?,
    val arrivalDateString: String?,
    val realArrivalDate: String?,
    val arrivalTimeString: String?,
    val realArrivalTime: String?,
    val arrivalPrognosis: String?,
    val notes: LegNotes?,
    val routeIdx: Int?
) : Serializable {

    /**
     * Here and below, arguments go scheduled date, scheduled time, then real date, real time, not
     * the field order.
     */
    fun getArrivalDateTime() = DateTimeModel.newInstance(
        arrivalDateString, arrivalTimeString, realArrivalDate, realArrivalTime
    )

    fun getDepartureDateTime() = DateTimeModel.newInstance(
        departureDateString, departureTimeString, realDepartureDate, realDepartureTime
    )

    // Minutes between departure and arrival
    fun getDuration(): Int {
        val departureDateTime = getDepartureDateTime()
        val arrivalDateTime = getArrivalDateTime()

        // A minutes-only period folds hours and days into one count, so 2 h 5 min gives 125.
        // Arrival before departure gives a negative value.
        // Without both a departure and an arrival time there is no dwell to count.
        val start = departureDateTime?.mergedDateTime ?: return 0
        val end = arrivalDateTime?.mergedDateTime ?: return 0
        val p: Period = Period(
            start,
            end,
            PeriodType.minutes()
        )
        return p.getValue(0) // a minutes-only period has the minutes as its single field
    }

    /**
     * A stop without a departure time counts as not delayed.
     */
    fun isDepartureDelayed() = getDepartureDateTime()?.isDelayed ?: false
}
