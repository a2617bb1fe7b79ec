/*
 * Binds a section header row in the traveller list by copying the TextItem's text into the title
 * view.
 */
package dalriren.list

import androidx.recyclerview.widget.RecyclerView
import app.list.item.TextItem
import app.ui.binding.TravellerListSectionItemBinding

class SectionViewHolder(
    private val binding: TravellerListSectionItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: TextItem) {
        with(binding) {
            title.text = item.text
        }
    }
}
