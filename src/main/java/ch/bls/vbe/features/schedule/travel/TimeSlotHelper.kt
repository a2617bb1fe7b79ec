/*
 * Supplies quarter-hour time strings for the trip schedule: a fixed list of slot labels, rounding
 * of an "HH:mm" text down to its quarter hour, and the current date and time read from the device
 * clock.
 */
package ch.bls.vbe.features.schedule.travel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeSlotHelper {
    /**
     * After its first entry, the list runs from 23:45 down to 00:00 in 15-minute steps, so the
     * last element is always "00:00".
     */
    private val timeSlots = listOf("", "23:45", "23:30", "23:15", "23:00", "22:45", "22:30", "22:15", "22:00", "21:45",
        "21:30", "21:15", "21:00", "20:45", "20:30", "20:15", "20:00", "19:45", "19:30", "19:15", "19:00", "18:45",
        "18:30", "18:15", "18:00", "17:45", "17:30", "17:15", "17:00", "16:45", "16:30", "16:15", "16:00", "15:45",
        "15:30", "15:15", "15:00", "14:45", "14:30", "14:15", "14:00", "13:45", "13:30", "13:15", "13:00", "12:45",
        "12:30", "12:15", "12:00", "11:45", "11:30", "11:15", "11:00", "10:45", "10:30", "10:15", "10:00", "09:45",
        "09:30", "09:15", "09:00", "08:45", "08:30", "08:15", "08:00", "07:45", "07:30", "07:15", "07:00", "06:45",
        "06:30", "06:15", "06:00", "05:45", "05:30", "05:15", "05:00", "04:45", "04:30", "04:15", "04:00", "03:45",
        "03:30", "03:15", "03:00", "02:45", "02:30", "02:15", "02:00", "01:45", "01:30", "01:15", "01:00", "00:45",
        "00:30", "00:15", "00:00")

    fun getTimeSlots(): List<String> {
        return timeSlots;
    }

    /**
     * Rounds down by dropping the minutes' remainder modulo 15: "09:37" gives 30 and returns
     * "09:30", and "10:05" returns "10:00". The hour part is kept as written. Text without a colon
     * or with non-numeric minutes falls to the catch and returns "00:00".
     */
    fun roundToQuarterHour(startTime: String): String {
        return try {
            val hour = startTime.split(":")[0]
            var minutes = startTime.split(":")[1].toInt()
            val roundedMinutes =
                if (minutes % 15 > 0) {
                    minutes - (minutes % 15)
                } else {
                    minutes
                }
            "$hour:${if(roundedMinutes == 0) "00" else roundedMinutes.toString()}"
        } catch (err: Exception) {
            "" + timeSlots.last()
        }
    }

    fun getCurrentDate(): Date {
        return Calendar.getInstance().time
    }

    fun getCurrentTime(): String {
        val t = Calendar.getInstance()
        // Formats in 24-hour form with the device's default time zone.
        val nowAsText = SimpleDateFormat("HH:mm").format(t.time)
        return nowAsText
    }

}
