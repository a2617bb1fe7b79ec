/*
 * Fills a list row with one fixed hint string, set once in the init block because the holder has
 * no bind step that changes it.
 */
package app.draroto

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemDraroToCalendarFooterBinding
import ch.bls.vbe.R

class SuperSaverHintViewHolder(private val binding: ListItemDraroToCalendarFooterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.daySelectionHint.text = binding.root.context
            .getString(R.string.supersaver_tickets_calendar_day_selection_hint)
    }
}
