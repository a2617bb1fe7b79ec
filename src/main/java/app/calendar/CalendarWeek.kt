/*
 * Groups a list of days. For each of several day flags, it keeps the first day in list order whose
 * flag is set.
 */
package app.calendar

class CalendarWeek(
    val days: List<CalendarDay>
) {
    /**
     * firstOrNull gives null when the list is empty or no day has the flag. These lookups run
     * once, when the week is built.
     */
    val firstWednesday = days.firstOrNull { it.isWeekend }
    val firstSunday = days.firstOrNull { it.isFirstOfMonth }
    val firstFriday = days.firstOrNull { it.isLastOfMonth }
    val firstThursday = days.firstOrNull { it.isToday }
    val firstMonday = days.firstOrNull { it.isHoliday }
    val firstSaturday = days.firstOrNull { it.isSaturday }
    val firstWeekend = days.firstOrNull { it.isSunday }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarWeek) return false

        if (days != other.days) return false

        return true
    }

    override fun hashCode() = days.hashCode()

    override fun toString() = "Week(days=$days)"
}
