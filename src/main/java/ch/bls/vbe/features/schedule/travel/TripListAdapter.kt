/*
 * Feeds trip search results to a RecyclerView as a mix of placeholder, trip and day-divider rows,
 * and each row's rowType chooses its view holder. setData diffs the new rows against the current
 * ones, so small changes arrive as payloads and are applied in place. Full binds attach each trip
 * row to a shared swipe-reveal helper keyed by the trip's ctxRecon. The three consumers go to
 * every trip holder for its calendar, save and unsave actions, and the selection callback goes to
 * each new trip holder.
 */
package ch.bls.vbe.features.schedule.travel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.trips.list.ListRow
import app.trips.list.TripListDiffCallback
import app.ui.binding.NewDayViewHolderBinding
import app.ui.binding.ScheduleTripBinding
import app.ui.binding.TransportationAnimationBinding2
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.utils.ui.swipereveallayout.ViewBinderHelper

class TripListAdapter(
    scheduleTripSelectionCallBack: TripSelectionCallback,
    private val addToCalendarConsumer: Consumer<Trip>,
    private val saveTripConsumer: Consumer<Trip>,
    private val removeSavedTripConsumer: Consumer<Trip>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback = scheduleTripSelectionCallBack

    /**
     * Remembers each swipe row's open or closed state by key across view recycling; with
     * open-only-one set in init, opening one row closes the others.
     */
    private val viewBinderHelper = ViewBinderHelper()

    private val items = mutableListOf<ListRow>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].rowType

    init {
        // Open only one row at a time.
        viewBinderHelper.setOpenOnlyOne(true)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun closeAllLayouts() {
        viewBinderHelper.openLayout("")
    }

    /**
     * Returns null both for a position past the end and for a row that is not a trip, such as a
     * day divider; a negative position is not checked here.
     */
    fun getTripAt(position: Int): Trip? {
        if (items.size <= position) {
            return null
        }
        return if (items[position] !is ListRow.TripRow) {
            null
        } else {
            (items[position] as ListRow.TripRow).trip
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read, and it must be a TripListDiffCallback.ItemPair. A change
        // in saved state wins, so when both the saved state and the price quote change, only the
        // saved state is updated here. Empty payloads fall back to a full bind through the
        // two-argument overload.
        if (payloads.isNotEmpty()) {
            val payload = payloads.first() as TripListDiffCallback.ItemPair
            val oldItem = payload.oldItem
            val newItem = payload.newItem
            if (oldItem is ListRow.TripRow && newItem is ListRow.TripRow) {
                val tripHolder = holder as TripViewHolder
                if (oldItem.isSavedTrip != newItem.isSavedTrip)
                    tripHolder.updateJourneyState(newItem.isSavedTrip)
                else {
                    if (oldItem.trip.priceQuote != newItem.trip.priceQuote)
                        tripHolder.showPriceQuote(newItem.trip.priceQuote, true)
                }
            }
        } else
            super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DateHeaderViewHolder) {
            val row = items[position] as ListRow.DayDividerRow
            holder.bind(row.date)
        } else if (holder is TripViewHolder) {
            val row = items[position] as ListRow.TripRow
            // The trip's ctxRecon is the key under which the helper keeps this row's swipe state;
            // a null ctxRecon throws here.
            viewBinderHelper.bind(holder.binding.swipeReveal, row.trip.ctxRecon!!)
            holder.bind(
                row,
                addToCalendarConsumer,
                saveTripConsumer,
                removeSavedTripConsumer
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val transportAnimationBinding = TransportationAnimationBinding2.inflate(layoutInflater, parent, false)
        val scheduleTransportBinding = ScheduleTripBinding.inflate(layoutInflater, parent, false)
        val newDayViewHolderBinding = NewDayViewHolderBinding.inflate(layoutInflater, parent, false)

        // These numbers must match the rowType values of ListRow: 0 is the placeholder animation,
        // 1 a trip and 2 a date header; the two bindings not chosen are dropped.
        return when (viewType) {
            0 -> {
                PlaceholderViewHolder(transportAnimationBinding)
            }
            1 -> {
                TripViewHolder(scheduleTransportBinding, callback)
            }
            2 -> {
                DateHeaderViewHolder(newDayViewHolderBinding)
            }
            else -> {
                throw IllegalArgumentException("invalid view type: $viewType")
            }
        }
    }

    fun setData(newItems: List<ListRow>) {
        // The diff compares the list still held with the new one and sends item-level
        // notifications instead of a full refresh; afterwards the new rows replace the old ones.
        val diff = DiffUtil.calculateDiff(TripListDiffCallback(items, newItems))
        diff.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }
}
