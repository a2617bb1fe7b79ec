/*
 * RecyclerView adapter for the station list: it keeps its own copy of the items, picks a view
 * holder by each item's type, and on setData diffs old against new with StationDiffCallback so
 * only changed rows are rebound.
 */
package app.stationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import viewholders.DividerViewHolder
import viewholders.MyLocationViewHolder
import viewholders.StationViewHolder
import app.stationlist2.DefaultListItem
import app.stationlist2.ListItem
import app.stationlist2.ProgressListItem
import app.stationlist2.StationItem
import app.ui.binding.ListItemMfkMyLocationBinding
import app.ui.binding.MfkStationItemBinding
import app.ui.binding.StationListDividerBinding

class StationListAdapter(
    private val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders copy this value when they are created, so set it before rows appear; later calls
     * don't reach holders already built.
     */
    private var listener: (ListItem) -> Unit = {}
    private val listItems = mutableListOf<ListItem>()

    fun setListener(listener: (ListItem) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = listItems.size

    override fun getItemViewType(position: Int): Int = listItems[position].itemType

    /**
     * Only the binding that matches viewType ends up in a holder; type 1 and type 2 holders get
     * the listener current at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val dividerBinding = StationListDividerBinding.inflate(inflater, parent, false)
        val stationBinding = MfkStationItemBinding.inflate(inflater, parent, false)
        val myLocationBinding = ListItemMfkMyLocationBinding.inflate(inflater, parent, false)

        // view types: 0 = divider, 1 = station, 2 = my location
        return when (viewType) {
            0 -> DividerViewHolder(dividerBinding)
            1 -> StationViewHolder(stationBinding).apply { setListener(listener) }
            2 -> MyLocationViewHolder(myLocationBinding).apply { setListener(listener) }
            else -> throw IllegalArgumentException("invalid view type: $viewType")
        }
    }

    /**
     * The holder class decides the cast: a divider row must hold a DefaultListItem and a
     * my-location row a ProgressListItem, or the cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listItems[position]
        when (holder) {
            is DividerViewHolder -> holder.bindDivider(item as DefaultListItem)
            is StationViewHolder -> holder.bindStationItem(item as StationItem)
            is MyLocationViewHolder -> holder.bindMyLocationItem(item as ProgressListItem)
        }
    }

    /**
     * The diff is computed against the current items before they are replaced, and updates are
     * dispatched only afterwards, so the adapter reports the new count when RecyclerView reacts.
     */
    fun setData(newItems: List<ListItem>) {
        val diffCallback = StationDiffCallback(listItems, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        listItems.clear()
        // Copies the elements, so later changes to the caller's list don't reach the adapter until
        // setData is called again.
        listItems.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

}
