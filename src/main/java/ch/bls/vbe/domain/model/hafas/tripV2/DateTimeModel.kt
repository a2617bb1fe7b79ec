/*
 * Holds a scheduled time and an optional real-time update, and derives the displayed time and the
 * delay from them. Instances are built by newInstance, which parses "yyyy-MM-dd HH:mm:ss" strings.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

import org.joda.time.LocalDateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat

data class DateTimeModel(
	val scheduledDateTime: LocalDateTime,
	val realDateTime: LocalDateTime?
) : Serializable {

	val mergedDateTime
		get() = realDateTime ?: scheduledDateTime
	/**
	 * The real time is shown only when the whole-minute delay is nonzero; for example, 10:00:00
	 * scheduled and 10:00:40 real give a delay of 0, so "10:00" is shown.
	 */
	val formattedTime: String
		get() = if (isDelayed) realDateTime!!.toString("HH:mm") else scheduledDateTime.toString("HH:mm")
	/**
	 * Whole minutes from scheduled to real, truncated, so 10:00:00 to 10:03:30 gives 3; an earlier
	 * real time gives a negative value.
	 */
	val delay
		get() = if (realDateTime != null) Period(
			scheduledDateTime,
			realDateTime,
			PeriodType.minutes()
		).getValue(0) else 0
	val isDelayed
		get() = delay != 0

	companion object {

		fun newInstance(
			scheduledDateStr: String?,
			scheduledTimeStr: String?,
			realDateStr: String? = null,
			realTimeStr: String? = null,
		): DateTimeModel? {
			if (scheduledDateStr.isNullOrBlank() || scheduledTimeStr.isNullOrEmpty()) return null

			val scheduledDateTimeF = LocalDateTime.parse(
				"$scheduledDateStr $scheduledTimeStr",
				DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
			)
			// The real time is parsed only when both parts are given; otherwise it stays null and
			// the delay is 0.
			val realDateTimeF = if (realDateStr != null && realTimeStr != null) LocalDateTime.parse(
				"$realDateStr $realTimeStr",
				DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
			) else null
			return DateTimeModel(scheduledDateTimeF, realDateTimeF)
		}
	}
}
