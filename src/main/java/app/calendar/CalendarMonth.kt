/*
 * Holds a month number with its weeks. It exposes one boolean per month, each set by comparing the
 * number with a java.util.Calendar constant.
 */
package app.calendar

import java.util.Calendar

class CalendarMonth(
    val month: Int,
    val weeks: List<CalendarWeek>
) {
    /**
     * Calendar months start at zero, so month 0 sets only january. A value outside 0..11 leaves
     * every flag false.
     */
    val january = month == Calendar.JANUARY
    val february = month == Calendar.FEBRUARY
    val march = month == Calendar.MARCH
    val april = month == Calendar.APRIL
    val may = month == Calendar.MAY
    val june = month == Calendar.JUNE
    val july = month == Calendar.JULY
    val august = month == Calendar.AUGUST
    val september = month == Calendar.SEPTEMBER
    val october = month == Calendar.OCTOBER
    val november = month == Calendar.NOVEMBER
    val december = month == Calendar.DECEMBER

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarMonth) return false

        if (month != other.month) return false
        if (weeks != other.weeks) return false

        return true
    }

    /**
     * Uses the same two fields that equals compares.
     */
    override fun hashCode() = month * 31 + weeks.hashCode()

    override fun toString() = "Month(month=$month, weeks=$weeks)"
}
