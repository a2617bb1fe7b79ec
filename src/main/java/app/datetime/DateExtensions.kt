/*
 * Extension properties that read calendar fields from a Date, plus helpers that format it as text.
 * Each field read builds a fresh Calendar through `calendar`, using the default time zone and
 * locale with Monday as the first day of the week. The weekday checks compare `dayOfWeek` with
 * Calendar constants. `isToday` and `isTomorrow` compare against the current moment, so their
 * results change as the clock moves.
 */
package app.datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Returns a new Calendar on every access, so reading several fields from one Date builds several
 * Calendars.
 */
val Date.calendar: Calendar
    get() {
        val calendar = Calendar.getInstance()

        // A Monday start affects only `weekOfYear`: a Sunday falls in the week that began the
        // Monday before it.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = this

        return calendar
    }

val Date.year: Int
    get() {
        return calendar[Calendar.YEAR]
    }

val Date.month: Int
    get() {
        // Zero-based, so January is 0 and December is 11.
        return calendar[Calendar.MONTH]
    }

val Date.dayOfMonth: Int
    get() {
        return calendar[Calendar.DAY_OF_MONTH]
    }

val Date.dayOfWeek: Int
    get() {
        // Always 1 for Sunday through 7 for Saturday, whatever the first day of the week is.
        return calendar[Calendar.DAY_OF_WEEK]
    }

val Date.weekOfYear: Int
    get() {
        // Depends on the Monday start and on the locale's minimal days in the first week.
        return calendar[Calendar.WEEK_OF_YEAR]
    }

val Date.isSunday: Boolean
    get() {
        return this.dayOfWeek == Calendar.SUNDAY
    }

val Date.isMonday: Boolean
    get() {
        return this.dayOfWeek == Calendar.MONDAY
    }

val Date.isTuesday: Boolean
    get() {
        return this.dayOfWeek == Calendar.TUESDAY
    }

val Date.isWednesday: Boolean
    get() {
        return this.dayOfWeek == Calendar.WEDNESDAY
    }

val Date.isThursday: Boolean
    get() {
        return this.dayOfWeek == Calendar.THURSDAY
    }

val Date.isFriday: Boolean
    get() {
        return this.dayOfWeek == Calendar.FRIDAY
    }

val Date.isSaturday: Boolean
    get() {
        return this.dayOfWeek == Calendar.SATURDAY
    }

val Date.isToday: Boolean
    get() {
        // Compares day, month and year and ignores the time of day.
        val today = Date()

        return today.dayOfMonth == this.dayOfMonth &&
            today.month == this.month &&
            today.year == this.year
    }

// Same month, end of month, or end of year (Calendar months are zero-based)
val Date.isTomorrow: Boolean
    get() {
        val today = Date()

        // Example: today is 31 March and this date is 1 April. The first clause fails on the day.
        // The second clause matches: 31 is March's actual maximum, this day is 1, and March (2)
        // equals April (3) minus 1.
        return (today.dayOfMonth == this.dayOfMonth - 1 && today.month == this.month && today.year == this.year) ||
            (today.dayOfMonth == today.calendar.getActualMaximum(Calendar.DAY_OF_MONTH) && this.dayOfMonth == 1 && today.month == this.month - 1 && today.year == this.year) ||
            (this.dayOfMonth == 1 && today.dayOfMonth == 31 && this.month == Calendar.JANUARY && today.month == Calendar.DECEMBER && this.year == today.year + 1)
    }

/**
 * `style` is a DateFormat style constant such as DateFormat.SHORT, applied in the default locale.
 */
fun Date.formatWithStyle(style: Int): String {
    return SimpleDateFormat.getDateInstance(style).format(this)
}

fun Date.format(format: String): String {
    // `format` uses SimpleDateFormat pattern syntax, for example "dd.MM.yyyy".
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}
