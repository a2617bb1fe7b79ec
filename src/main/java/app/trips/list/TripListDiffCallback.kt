/*
 * Tells RecyclerView's DiffUtil how two snapshots of trip list rows differ. Rows of different
 * kinds never match; loading and divider rows match on their single field, trips count as the same
 * item when their ctxRecon agrees and as unchanged when priceQuote and the saved flag agree. When
 * DiffUtil finds an item that is the same but changed, it asks for a payload, and this class hands
 * back both rows as an ItemPair so the binder sees old and new.
 */
package app.trips.list

import androidx.recyclerview.widget.DiffUtil
import app.trips.list.ListRow.DayDividerRow
import app.trips.list.ListRow.LoadingRow
import app.trips.list.ListRow.TripRow

class TripListDiffCallback(
        private val oldList: List<ListRow>,
        private val newList: List<ListRow>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            new is LoadingRow && old is LoadingRow -> new.isPreviousItem == old.isPreviousItem
            new is DayDividerRow && old is DayDividerRow -> new.date == old.date
            // A trip with matching ctxRecon but a different priceQuote or saved flag is reported
            // as changed, which leads DiffUtil to call getChangePayload.
            new is TripRow && old is TripRow -> (new.trip.priceQuote == old.trip.priceQuote) && (new.isSavedTrip == old.isSavedTrip)
            else -> {
                false
            }
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            (old is LoadingRow) && (new is LoadingRow) -> old.isPreviousItem == new.isPreviousItem
            old is DayDividerRow && new is DayDividerRow -> old.date == new.date
            // ctxRecon alone identifies a trip, so a trip whose ctxRecon differs is treated as a
            // removal plus an insertion rather than a change.
            old is TripRow && new is TripRow -> old.trip.ctxRecon == new.trip.ctxRecon
            else -> {
                false
            }
        }
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        return ItemPair(oldList[oldItemPosition], newList[newItemPosition])
    }

    class ItemPair(val oldItem: ListRow, val newItem: ListRow) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemPair) return false

            if (oldItem != other.oldItem) return false
            if (newItem != other.newItem) return false

            return true
        }

        override fun hashCode(): Int {
            var result = oldItem.hashCode()
            result = 31 * result + newItem.hashCode()
            return result
        }

        override fun toString(): String {
            return "Payload(old=$oldItem, new=$newItem)"
        }

    }

}
