/*
 * Shows a date header row in the trip list, putting the given string unchanged into its date view.
 */
package ch.bls.vbe.features.schedule.travel

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NewDayViewHolderBinding

class DateHeaderViewHolder(private val binding: NewDayViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(date: String) {
        binding.date.text = date
    }

}
