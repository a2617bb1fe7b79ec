/*
 * Wraps the divider row binding as a RecyclerView holder; binding a DefaultListItem changes no
 * view.
 */
package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.stationlist2.DefaultListItem
import app.ui.binding.StationListDividerBinding

class DividerViewHolder(
    private val binding: StationListDividerBinding
) : RecyclerView.ViewHolder(
    binding.root
) {

    fun bindDivider(
        divider: DefaultListItem
    ) {
    }

}
