/*
 * Tells DiffUtil how the day and divider rows of JourneyDayAdapter changed. Row identity comes
 * from each item's isSameDayAs, and content equality is checked only after the two rows are known
 * to share a type, which keeps the casts in the helpers from failing.
 */
package app.journeylist

import androidx.recyclerview.widget.DiffUtil
import app.journey.adapter.MonthDividerItem

class JourneyListDiffCallback(
        private val oldItems: List<JourneyListItem>,
        private val newItems: List<JourneyListItem>
) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
                return oldItems.size
        }

        override fun getNewListSize(): Int {
                return newItems.size
        }

        /**
         * Rows of different types are never equal, and a type other than the two adapter constants
         * is always reported as changed.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems[oldItemPosition]
                val newItem = newItems[newItemPosition]
                if (oldItem.itemType != newItem.itemType) {
                        return false
                }
                if(oldItem.itemType == JourneyDayAdapter.JOURNEY_DAY) {
                        return contentsSameForDay(oldItem, newItem)
                }
                if(oldItem.itemType == JourneyDayAdapter.JOURNEY_DIVIDER) {
                        return contentsSameForDivider(oldItem, newItem)
                }

                return false
        }

        /**
         * Delegates to the old row's isSameDayAs, so two day rows for the same date count as one
         * row that may have moved or changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition].isSameDayAs(newItems[newItemPosition])
        }

        /**
         * Compares the same four fields as JourneyDayItem.equals; a change in any of them rebinds
         * the card.
         */
        private fun contentsSameForDay(item1: JourneyListItem, item2: JourneyListItem): Boolean {
                val oldDay = item1 as JourneyDayItem
                val newDay = item2 as JourneyDayItem

                return oldDay.date == newDay.date &&
                        oldDay.totalPrice == newDay.totalPrice &&
                        oldDay.journeyItems == newDay.journeyItems &&
                        oldDay.transactionStatus == newDay.transactionStatus
        }

        /**
         * Dividers count as unchanged when the month name matches.
         */
        private fun contentsSameForDivider(item1: JourneyListItem, item2: JourneyListItem): Boolean {
                val oldDiv = item1 as MonthDividerItem
                val newDiv = item2 as MonthDividerItem

                return oldDiv.monthName == newDiv.monthName
        }
}
