/*
 * Binds a month divider item into its row view by writing the month name as the row's text.
 */
package app.journey.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ZalririxJourneyDayMonthDividerBinding

class MonthDividerViewHolder(private val binding : ZalririxJourneyDayMonthDividerBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MonthDividerItem, position: Int) {
        binding.text.text = item.monthName
        // Only the first row gets 40 px of top padding, and every other row sets it back to 0,
        // because recycled views keep their earlier padding.
        val paddingTop = if(position == 0) 40 else 0
        binding.root.setPadding(0, paddingTop, 0, 0)
    }

}
