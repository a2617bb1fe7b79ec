/*
 * Feeds a RecyclerView a mixed list of section headers and traveller rows, picking one of three
 * holder types from each item's itemType. Callers supply the click, edit and remove consumers and
 * the main traveller's id once, at construction. They then push whole lists through setData, which
 * diffs against the current list and dispatches the changes before storing the new items.
 * onBindViewHolder derives each selectable row's flags from the main traveller id and the row's
 * position.
 */
package dalriren.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.list.item.ListItem
import app.list.item.TextItem
import app.list.item.TravellerItem
import app.ui.binding.TravellerListSectionItemBinding
import app.ui.binding.TravellerProfileListItemBinding
import app.ui.binding.TravellerSelectionListItemBinding
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile

class TravellerListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

    constructor(
        itemClickConsumer: Consumer<TravellerProfile>,
        removeTravellerConsumer: Consumer<TravellerProfile>,
        editTravellerConsumer: Consumer<TravellerProfile>,
        mainTravellerId: String
    ) : super() {
        this.itemClickConsumer = itemClickConsumer
        this.removeTravellerConsumer = removeTravellerConsumer
        this.editTravellerConsumer = editTravellerConsumer
        this.mainTravellerId = mainTravellerId
        // Stable ids are off, and getItemId accordingly returns a constant -1.
        setHasStableIds(false)
    }

    override fun getItemCount() = items.size

    /**
     * Item type codes double as view types, so every item must carry 0, 1 or 2, or
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A row is the main traveller when its id equals mainTravellerId; isMainOnlyTraveller is
        // true only for the row at position 1, whatever its id.
        when (holder) {
            is SectionViewHolder -> holder.bind(item as TextItem)
            is TravellerMenuViewHolder -> holder.bind(item as TravellerItem)
            is SelectableTravellerViewHolder -> holder.bind(
                item = (item as TravellerItem),
                isMainTraveller = item.traveller.id == mainTravellerId,
                isMainOnlyTraveller = position == 1
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val sectionBinding = TravellerListSectionItemBinding.inflate(layoutInflater, parent, false)
        val selectionBinding =
            TravellerSelectionListItemBinding.inflate(layoutInflater, parent, false)
        val profileBinding = TravellerProfileListItemBinding.inflate(layoutInflater, parent, false)

        // view types: 0 = section, 1 = selectable traveller, 2 = traveller with menu
        return when (viewType) {
            0 -> {
                SectionViewHolder(sectionBinding)
            }
            1 -> {
                SelectableTravellerViewHolder(
                    selectionBinding,
                    itemClickConsumer,
                    removeTravellerConsumer,
                    editTravellerConsumer
                )
            }

            2 -> {
                TravellerMenuViewHolder(
                    profileBinding, removeTravellerConsumer, editTravellerConsumer
                )
            }

            else -> throw IllegalArgumentException("invalid view type: $viewType")
        }
    }

    fun setData(newItems: List<ListItem>) {
        // The diff needs the list still shown, so items is replaced only after the updates are
        // dispatched.
        val diffCallback = TravellerDiffCallback(oldList = items, newList = newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)

        items.clear()
        items.addAll(newItems)
    }

    /**
     * This single backing list is owned by the adapter; setData copies newItems into it rather
     * than keeping the caller's list.
     */
    private val items = arrayListOf<ListItem>()
    private lateinit var itemClickConsumer: Consumer<TravellerProfile>
    private lateinit var removeTravellerConsumer: Consumer<TravellerProfile>
    private lateinit var editTravellerConsumer: Consumer<TravellerProfile>
    private lateinit var mainTravellerId: String

    override fun getItemId(position: Int) = -1L
}
