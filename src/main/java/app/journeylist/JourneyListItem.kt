/*
 * Base for list rows; itemType selects the adapter's view type.
 */
package app.journeylist

abstract class JourneyListItem(val itemType: Int) {

    abstract fun isSameDayAs(journeyDayListItem: JourneyListItem): Boolean
}
