/*
 * Shows a list of LocationItem rows in a RecyclerView, inflating one search row per holder and
 * passing both click consumers to every bind. setData replaces the list and animates the changes
 * through LocationDiffCallback.
 */
package app.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemScheduleSearchBinding
import ch.bls.vbe.domain.model.LocationElement

class LocationAdapter(
    val itemClickConsumer: Consumer<LocationElement>,
    val favoriteToggleConsumer: Consumer<LocationElement>,
) : RecyclerView.Adapter<LocationViewHolder>() {

    /**
     * Filled only by setData, which copies the elements in, so later changes to the caller's list
     * itself do not reach the adapter.
     */
    private val items = ArrayList<LocationItem>()

    init {
        setHasStableIds(false)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, itemClickConsumer, favoriteToggleConsumer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val namingSearchBinding = ListItemScheduleSearchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocationViewHolder(namingSearchBinding)
    }

    override fun getItemCount(): Int = items.size

    fun setData(newItems: List<LocationItem>) {
        // The diff must run before clear, because the callback holds this same list as its old
        // list; clearing first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(LocationDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemId(position: Int): Long {
        return RecyclerView.NO_ID
    }
}
