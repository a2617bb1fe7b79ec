/*
 * Tells DiffUtil how two station lists relate: identity comes from item type plus station key, and
 * content from equality.
 */
package app.stationlist

import androidx.recyclerview.widget.DiffUtil
import app.stationlist2.ListItem
import app.stationlist2.StationItem

class StationDiffCallback(
    private val oldList: List<ListItem>,
    private val newList: List<ListItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * DiffUtil asks this only for pairs already judged to be the same item; the result rests on
     * ListItem's equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return newItem == oldItem
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // A type change always means a different item, which also keeps the casts below from
        // mixing types.
        if (oldItem.itemType != newItem.itemType) {
            return false
        }

        // item types: 0 = divider, 1 = station, 2 = my location
        return when (oldItem.itemType) {
            0 -> true
            2 -> true
            1 -> areStationItemsEqual(oldItem as StationItem, newItem as StationItem)
            else -> false
        }
    }

    /**
     * Station identity needs both extId and isHistory, so the same station shown as history and as
     * a normal entry counts as two items.
     */
    private fun areStationItemsEqual(stationItem1: StationItem, stationItem2: StationItem): Boolean =
        stationItem1.isHistory == stationItem2.isHistory && stationItem1.station.extId == stationItem2.station.extId
}
