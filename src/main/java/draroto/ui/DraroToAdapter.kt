/*
 * Shows calendar price quotes in a RecyclerView as a flat list of month headers, each followed by
 * its week rows, then one footer. Tapping a day in a week row calls toggleSelection, which
 * inserts, swaps or moves a single day ticket item directly below that week and records it in
 * selection, so at most one day item exists at a time. The day item's view type follows
 * travellerType. Day holders are wired in onCreateViewHolder to the public callback properties, so
 * those callbacks should be assigned before the holders are created.
 */
package draroto.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarDay
import app.calendar.CalendarMonth
import app.calendar.CalendarWeek
import app.draroto.CalendarHeaderViewHolder
import app.draroto.DayTicketViewHolder
import app.draroto.DayTicketViewHolder2
import app.draroto.DogTicketViewHolder
import app.draroto.SuperSaverHintViewHolder
import app.draroto.WeekViewHolder
import app.ui.binding.DayTicketListItemBinding
import app.ui.binding.DraroToCalendarItemBinding
import app.ui.binding.DraroToCalendarWeekBinding
import app.ui.binding.DraroToMonthHeaderBinding
import app.ui.binding.ListItemDraroToCalendarFooterBinding
import app.ui.binding.TicketsForBikesItemBinding
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel

internal class DraroToAdapter(

    recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
    val priceQuotes: List<CalendarMonth>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indices here are adapter positions; when a day is open, its day item sits at
     * selection.position + 1.
     */
    private val items = mutableListOf<AdapterItem<*>>()

    /**
     * Null exactly when items holds no day item.
     */
    private var selection: DaySelection? = null

    /**
     * With a day open, the item below its week is rebuilt so getItemViewType reports the new type
     * for that position; with no selection only later day items are affected.
     */
    var travellerType: TravellerTypeCode = TravellerTypeCode.PERSON
        set(newFilterOption) {
            field = newFilterOption
            selection?.let {
                // update item inside adapter and notify
                val updatedData = it.day
                val updatedPosition = it.position + 1
                items[updatedPosition] = createDayItem(updatedData)
                notifyItemChanged(updatedPosition)
            }
        }

    /**
     * Holders wrap this in a lambda and read it on each click, so reassigning it later still takes
     * effect.
     */
    var priceQuoteClickListener: (PriceQuoteCardModel) -> Unit = {}

    /**
     * Replaced by the listener of each day holder created in onCreateViewHolder, so it belongs to
     * the most recent one.
     */
    private var onCheckedChanged: (Boolean) -> Unit = {}

    /**
     * This and the other plain actions below are passed to holders by value at creation, so a
     * holder keeps whichever lambda was set then.
     */
    var weekAction: () -> Unit = {}

    var dayAction: () -> Unit = {}

    var monthAction: () -> Unit = {}

    var weekDetailAction: () -> Unit = {}

    var dayDetailAction: () -> Unit = {}

    var priceAction: () -> Unit = {}

    var footerAction: () -> Unit = {}

    var onLoadingChanged: (Boolean) -> Unit = {}

    var onExpandedChanged: (Boolean) -> Unit = {}

    /**
     * Example: two months with five and four weeks give month, five weeks, month, four weeks,
     * footer, which is 11 items. An empty list gives no items and no footer.
     */
    init {
        priceQuotes.forEach {
            // month header
            items.add(AdapterItem.createMonthItem(it))
            it.weeks.forEach { week ->
                // and week item
                items.add(AdapterItem.createWeekItem(week))
            }
        }
        if (priceQuotes.isNotEmpty()) {
            items.add(AdapterItem.createFooterItem())
        }
        // day items are never kept in the recycled view pool
        recyclerView.recycledViewPool.setMaxRecycledViews(AdapterItem.TYPE_PERSON, 0)
        // With a pool size of zero, day holders are discarded instead of pooled, so a later day
        // item normally gets a fresh holder from onCreateViewHolder, which also rewires
        // onCheckedChanged.
        recyclerView.recycledViewPool.setMaxRecycledViews(AdapterItem.TYPE_DOG, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(AdapterItem.TYPE_VELO, 0)
    }

    /**
     * Any traveller type other than HUND and VELO yields the person view type.
     */
    private fun createDayItem(day: CalendarDay) = when (travellerType) {
        TravellerTypeCode.HUND -> AdapterItem.createHundItem(day)
        TravellerTypeCode.VELO -> AdapterItem.createVeloItem(day)
        // fallback, just show the person item
        else -> AdapterItem.createPersonItem(day)
    }

    /**
     * Receives the week row position and the tapped day, and keeps one day item right after the
     * selected week. Each branch changes items before the matching notify call so the counts
     * RecyclerView sees stay consistent.
     */
    private fun toggleSelection(daySelection: DaySelection) {
        val existingSelection = selection
        when {
            // no existing selection -> select
            existingSelection == null -> {
                // select here
                selection = daySelection
                // insert item below and notify
                val newPosition = daySelection.position + 1
                items.add(newPosition, createDayItem(daySelection.day))
                // The week row is rebound so it receives the new selected date in
                // onBindViewHolder.
                notifyItemChanged(daySelection.position)
                notifyItemInserted(newPosition)
                scrollToItem(daySelection.position)
            }

            // toggle same -> remove
            existingSelection == daySelection -> {
                // deselect here
                selection = null
                // remove inserted item and notify
                val existingPosition = daySelection.position + 1
                // Data class equality means the same row and the same day, so a second tap closes
                // the item.
                items.removeAt(existingPosition)
                notifyItemRemoved(existingPosition)
                notifyItemChanged(daySelection.position)
            }

            // different week item, toggle in same row
            existingSelection.position == daySelection.position -> {
                // select here
                selection = daySelection
                // replace item below and notify
                items[daySelection.position + 1] = createDayItem(daySelection.day)
                // Same row, other day: the item is replaced in place and the list size does not
                // change.
                notifyItemChanged(daySelection.position)
                notifyItemChanged(daySelection.position + 1)
                scrollToItem(daySelection.position)
            }
            // different row below the existing selection
            daySelection.position > existingSelection.position -> {
                // remove from current position
                items.removeAt(existingSelection.position + 1)
                // Removing the old item first shifts later rows up by one. Example: open at week 3
                // (item at 4), tap the week at 7. After the removal that week is at 6, the new
                // item goes to 7, and the view scrolls to 6.
                notifyItemRemoved(existingSelection.position + 1)
                notifyItemChanged(existingSelection.position)

                // => shift by -1
                // select here and notify item
                val newSelection = DaySelection(
                    // shift by -1 since we removed an item
                    position = daySelection.position - 1,
                    day = daySelection.day
                )
                selection = newSelection
                notifyItemChanged(newSelection.position)
                // add after selected item
                items.add(daySelection.position, createDayItem(daySelection.day))
                // daySelection.position equals newSelection.position + 1, the slot right after the
                // shifted week.
                notifyItemInserted(daySelection.position)
                scrollToItem(daySelection.position - 1)
            }
            // selected above -> no shifting necessary
            else -> {
                // remove from current position
                items.removeAt(existingSelection.position + 1)
                // The tapped row lies above the old item, so removing that item leaves its
                // position unchanged.
                notifyItemRemoved(existingSelection.position + 1)
                notifyItemChanged(existingSelection.position)
                // select here and notify item
                selection = daySelection
                notifyItemChanged(daySelection.position)
                // add after selected item
                items.add(daySelection.position + 1, createDayItem(daySelection.day))
                notifyItemInserted(daySelection.position + 1)
                scrollToItem(daySelection.position)
            }
        }
    }

    /**
     * Puts the item at the top edge. The cast throws ClassCastException unless the layout manager
     * is a LinearLayoutManager.
     */
    private fun scrollToItem(position: Int) {
        val manager = layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Reaches only the listener of the most recently created day holder; it is a no-op before any
     * exists.
     */
    fun emitCheckedChanged(checked: Boolean) { onCheckedChanged(checked) }

    // start region: RecyclerView.Adapter

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Footer holders match no branch and are not bound. Week rows get the open day's date, or
        // null, so they can mark it.
        when (holder) {
            is CalendarHeaderViewHolder -> holder.bindMonth(item.data as CalendarMonth)
            is WeekViewHolder -> holder.bindWeek(item.data as CalendarWeek, selection?.day?.date)
            is DayTicketViewHolder2 -> holder.bindQuotes((item.data as CalendarDay).productPriceQuotes)
            is DogTicketViewHolder -> holder.bind((item.data as CalendarDay).productPriceQuotes)
            is DayTicketViewHolder -> holder.bindQuotes((item.data as CalendarDay).productPriceQuotes)
        }
    }

    /**
     * The view type picks the holder class, and an unknown type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val monthBinding = DraroToMonthHeaderBinding.inflate(inflater, parent, false)
        val weekBinding = DraroToCalendarWeekBinding.inflate(inflater, parent, false)
        val personBinding = DraroToCalendarItemBinding.inflate(inflater, parent, false)
        val ticketBinding = DayTicketListItemBinding.inflate(inflater, parent, false)
        val veloBinding = TicketsForBikesItemBinding.inflate(inflater, parent, false)
        val saverBinding = ListItemDraroToCalendarFooterBinding.inflate(inflater, parent, false)

        return when (viewType) {
            AdapterItem.TYPE_SAVER -> SuperSaverHintViewHolder(saverBinding)

            AdapterItem.TYPE_MONTH -> CalendarHeaderViewHolder(monthBinding)

            // The position given with the clicked day is used as this week's adapter position.
            AdapterItem.TYPE_WEEK -> WeekViewHolder(weekBinding).also {
                // a click on a day toggles its ticket item below the week
                it.setDayClickListener { day, position ->
                    toggleSelection(DaySelection(position = position, day = day))
                }
            }

            AdapterItem.TYPE_PERSON -> DayTicketViewHolder2(personBinding).also {
                it.setPriceQuoteListener { quote -> priceQuoteClickListener(quote) }
                // These actions are passed as the values current now, unlike the quote listener
                // wrapped in a lambda above.
                it.setSaverListener(weekDetailAction)
                it.setClassChangeListener(monthAction)
                it.setPersonListener(dayDetailAction)
                it.setPersonBoatListener(onLoadingChanged)
                it.setClassChangeBoatListener(onExpandedChanged)
                onCheckedChanged = it.createExpandedListener()
            }

            AdapterItem.TYPE_DOG -> DogTicketViewHolder(ticketBinding).also {
                it.setCardListener { quote -> priceQuoteClickListener(quote) }
                it.setOnMoreClick(weekAction)
                it.setOnHideAction(priceAction)
                onCheckedChanged = it.createExpandedListener()
            }

            AdapterItem.TYPE_VELO -> DayTicketViewHolder(veloBinding).also {
                it.setItemListener { quote -> priceQuoteClickListener(quote) }
                it.setBikeClickListener(dayAction)
                it.setShipClickListener(footerAction)
                onCheckedChanged = it.getExpandedStateListener()
            }

            else -> throw IllegalArgumentException("invalid view type: $viewType")
        }
    }
    // end region: RecyclerView.Adapter
}
