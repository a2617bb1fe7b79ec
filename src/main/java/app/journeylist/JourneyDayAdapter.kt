/*
 * Shows a list that mixes day cards and month dividers in one RecyclerView. New rows arrive
 * through updateItems, which diffs them against the current list with JourneyListDiffCallback
 * before storing them. Each row's itemType is returned as the view type, so onCreateViewHolder
 * picks a holder from it and onBindViewHolder casts the row to the matching item class. Journey
 * clicks inside day cards are forwarded to the consumer given here.
 */
package app.journeylist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.journey.adapter.MonthDividerItem
import app.journey.adapter.MonthDividerViewHolder
import app.ui.binding.ZalririxJourneyDayMonthDividerBinding
import app.ui.binding.JourneyDayItemBinding
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

class JourneyDayAdapter(
        private val journeyClickConsumer: Consumer<Pair<JourneyV3, Transaction.Status>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and changed in place only by updateItems.
     */
    private var items: MutableList<JourneyListItem> = ArrayList()

    init {
        setHasStableIds(false)
    }

    fun updateItems(
            newJourneyDayListItems: List<JourneyListItem>
    ) {
        // The diff must read the old contents, so it runs before items is cleared and refilled.
        val result = DiffUtil.calculateDiff(JourneyListDiffCallback(items, newJourneyDayListItems))
        result.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newJourneyDayListItems)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is MonthDividerViewHolder -> holder.bind(item as MonthDividerItem, position)
            is JourneyDayViewHolder -> holder.bind(item as JourneyDayItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val dividerBinding = ZalririxJourneyDayMonthDividerBinding.inflate(inflater, parent, false)
        val journeyDayItemBinding = JourneyDayItemBinding.inflate(inflater, parent, false)

        // View types come from getItemViewType; any value other than the two constants throws.
        return when (viewType) {
            JOURNEY_DIVIDER -> MonthDividerViewHolder(dividerBinding)
            JOURNEY_DAY -> JourneyDayViewHolder(journeyDayItemBinding, journeyClickConsumer)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    companion object {
        const val JOURNEY_DAY = 0
        const val JOURNEY_DIVIDER = 1
    }
}
