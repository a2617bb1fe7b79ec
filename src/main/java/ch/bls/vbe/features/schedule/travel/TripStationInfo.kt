/*
 * Sealed set of station singletons. Each pairs a list of station ids with a URL, a description
 * string and an icon resource, all read through the base type. Only MyBuxiStation adds a rule
 * about whether a leg's arrival falls within service hours.
 */
package ch.bls.vbe.features.schedule.travel

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

sealed class TripStationInfo {

    abstract val descriptionRes: Int

    abstract val iconRes: Int

    abstract val url: String

    object VoiStation : TripStationInfo() {
        val stationIds = listOf("8504489", "8507079")
        override val url = "https://play.google.com/store/apps/details?id=io.voiapp.voi"
        override val descriptionRes = R.string.trip_station_voi_description
        override val iconRes = R.drawable.ic_leg_note_scooter
        private val label = "VOI"
    }

    object MyBuxiStation : TripStationInfo() {
        val stationIds = listOf("8508265", "8508005", "8508080", "8508266", "8571537")
        override val url = "https://mybuxi.ch/"
        override val descriptionRes = R.string.trip_station_mybuxi_description
        override val iconRes = R.drawable.ic_leg_note_car
        private val label = "MY_BUXI"

        /**
         * A leg without an arrival time is never counted as in service.
         */
        fun isArrivalInService(leg: Leg) = when (val arrival = leg.arrivalDateTime) {
            null -> false
            else -> isWithinServiceHours(arrival)
        }

        /**
         * Comparisons are strict. Monday to Friday counts after 06:15 with no end. Saturday counts
         * before 01:30 or after 07:30. Sunday counts before 01:30 or between 08:30 and 22:00. E.g.
         * Saturday 00:45 is in, Friday 06:15 exactly is out, and Sunday 22:30 is out.
         */
        fun isWithinServiceHours(dateTime: LocalDateTime?): Boolean {
            if (dateTime == null) return false
            // Joda numbers the days from Monday as 1 to Sunday as 7, matching the
            // DateTimeConstants cases below.
            val day: Int = dateTime.dayOfWeek
            val time: LocalTime = dateTime.toLocalTime()
            val weekdayStart = LocalTime.parse("06:15:00")
            // Reused on Sunday too, covering the early hours after Saturday night.
            val saturdayEnd = LocalTime.parse("01:30:00")
            val saturdayStart = LocalTime.parse("07:30:00")
            val sundayStart = LocalTime.parse("08:30:00")
            val sundayEnd = LocalTime.parse("22:00:00")
            val isAfterWeekdayStart = time.isAfter(weekdayStart)
            val isAfterSaturdayStart = time.isAfter(saturdayStart)
            val isBeforeSaturdayEnd = time.isBefore(saturdayEnd)
            val isInSundayTime = time.isAfter(sundayStart) && time.isBefore(sundayEnd)
            when (day) {
                DateTimeConstants.MONDAY,
                DateTimeConstants.TUESDAY,
                DateTimeConstants.WEDNESDAY,
                DateTimeConstants.THURSDAY,
                DateTimeConstants.FRIDAY -> {
                    return isAfterWeekdayStart
                }
                DateTimeConstants.SATURDAY -> {
                    return isBeforeSaturdayEnd || isAfterSaturdayStart
                }
                DateTimeConstants.SUNDAY -> {
                    return isBeforeSaturdayEnd || isInSundayTime
                }
                else -> {
                    return false
                }
            }
        }
    }

}
