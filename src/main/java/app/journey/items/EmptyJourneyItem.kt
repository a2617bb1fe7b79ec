/*
 * List entry with only a journey number and no Journey, item type 0.
 */
package app.journey.items

data class EmptyJourneyItem(
        val journeyNumber: Int
) : JourneyItem(0)
