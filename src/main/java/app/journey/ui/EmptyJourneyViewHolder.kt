/*
 * Holder for an empty journey slot, showing only its journey number as text on the row.
 */
package app.journey.ui

import androidx.recyclerview.widget.RecyclerView
import app.journey.items.EmptyJourneyItem
import app.ui.binding.EmptyMfkJourneyItemBinding

class EmptyJourneyViewHolder(private val binding: EmptyMfkJourneyItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(emptyJourney: EmptyJourneyItem) {
        binding.journeyNumberText.text = emptyJourney.journeyNumber.toString()
    }
}
