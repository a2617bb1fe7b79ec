/*
 * List entry wrapping a Journey, marked with item type 1.
 */
package app.journey.items

import ch.bls.vbe.domain.model.vbe.shop.Journey

data class UsedJourneyItem(
        val journey: Journey
) : JourneyItem(1)
