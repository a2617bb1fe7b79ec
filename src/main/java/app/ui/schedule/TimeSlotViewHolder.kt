/*
 * Row holder for one time slot; the adapter sets its label and attaches the click listener to its
 * root.
 */
package app.ui.schedule

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ScheduleSearchTimepickerBinding

class TimeSlotViewHolder(val binding: ScheduleSearchTimepickerBinding): RecyclerView.ViewHolder(binding.root) {
    fun bindText(text: String) {
        binding.tvItem.text = text
    }
}
