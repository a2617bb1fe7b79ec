/*
 * Shows the current-location row of the station list with a fixed string and reports taps on it to
 * a listener, passing the bound ProgressListItem.
 */
package viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stationlist2.ListItem
import app.stationlist2.ProgressListItem
import app.ui.binding.ListItemMfkMyLocationBinding
import ch.bls.vbe.R

class MyLocationViewHolder(
    private val binding: ListItemMfkMyLocationBinding
) : RecyclerView.ViewHolder(
    binding.root
), View.OnClickListener {

    private val context: Context = binding.root.context
    /**
     * Set only by bindMyLocationItem, which also registers the click handler, so a tap on the row
     * cannot reach onClick before item exists.
     */
    private lateinit var item: ProgressListItem
    /**
     * The default does nothing, so taps before setListener are ignored.
     */
    private var listener: (ListItem) -> Unit = {}

    fun bindMyLocationItem(
        myLocationItem: ProgressListItem
    ) {
        this.item = myLocationItem

        binding.root.setOnClickListener(this)
        binding.currentLocationName.text =
            context.getString(R.string.station_selection_current_location_description)
    }

    fun setListener(
        listener: (ListItem) -> Unit
    ) {
        this.listener = listener
    }

    override fun onClick(
        v: View?
    ) {
        listener.invoke(item)
    }
}
