/*
 * Represents a month heading entry in the journey list. Identity, equality and hashing all rest
 * only on the month name string.
 */
package app.journey.adapter

import app.journeylist.JourneyListItem

// Item type 1 marks a month divider row
class MonthDividerItem(val monthName: String) : JourneyListItem(1) {

    override fun isSameDayAs(journeyDayListItem: JourneyListItem): Boolean {
        if(journeyDayListItem.itemType != 1)
            return false
        // A type-1 item is taken to be a MonthDividerItem, so two dividers count as the same day
        // exactly when their month names match.
        return (journeyDayListItem as MonthDividerItem).monthName == monthName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonthDividerItem) return false
        if (monthName != other.monthName) return false
        return true
    }

    override fun hashCode(): Int {
        return monthName.hashCode()
    }

    override fun toString(): String {
        return "MonthDivider(monthName=$monthName)"
    }
}
