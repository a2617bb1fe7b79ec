/*
 * Tells DiffUtil how two LocationItem lists differ: rows match by extId, and a matched row is
 * redrawn when any field of the data class differs.
 */
package app.location

import androidx.recyclerview.widget.DiffUtil

class LocationDiffCallback(
    private val oldList: List<LocationItem>,
    private val newList: List<LocationItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Two items that both have a null locationElement both give null here, so they count as
        // the same row.
        return oldItem.locationElement?.extId == newItem.locationElement?.extId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return newItem == oldItem
    }
}
