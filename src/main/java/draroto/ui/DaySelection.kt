/*
 * Pairs a tapped day with the adapter position of its week row.
 */
package draroto.ui

import app.calendar.CalendarDay

internal data class DaySelection(

    val position: Int,

    val day: CalendarDay
) {
    override fun toString(): String = "Selection(position=$position, day=$day)"
}
