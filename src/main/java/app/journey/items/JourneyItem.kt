/*
 * Base for journey list entries; itemType distinguishes subclasses (0 or 1).
 */
package app.journey.items

abstract class JourneyItem(
        val itemType: Int
)
