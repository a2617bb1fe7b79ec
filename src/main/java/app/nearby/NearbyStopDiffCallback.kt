/*
 * Drives DiffUtil for NearbyStop lists: rows match when their stations are equal, and their
 * contents match only if distanceMeters is also equal.
 */
package app.nearby

import androidx.recyclerview.widget.DiffUtil

class NearbyStopDiffCallback(
    private val oldList: List<NearbyStop>,
    private val newList: List<NearbyStop>,
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        // NearbyStop equality ignores distance, so a stop whose distance changed is matched as the
        // same row instead of being removed and inserted.
        return newItem == oldItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Distance is compared too, so a distance change alone is dispatched as a change.
        return oldItem.station == newItem.station && oldItem.distanceMeters == newItem.distanceMeters
    }

    override fun getNewListSize(): Int = newList.count()

    override fun getOldListSize(): Int = oldList.count()
}
