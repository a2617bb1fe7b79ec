/*
 * Renders a traveller row in a non-selectable list, showing name, birth date with a fare label,
 * and the traveller's emoji. A tap on the row and a tap on the menu button both open the same
 * popup, anchored to the menu button. The popup's edit and delete entries pass the traveller to
 * the consumers given at construction.
 */
package dalriren.list

import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.list.item.TravellerItem
import app.ui.binding.TravellerProfileListItemBinding
import app.ui.util.forceShowPopupIcons
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.emoji.EmojiCompatHelper

class TravellerMenuViewHolder(
    private val binding: TravellerProfileListItemBinding,
    private val itemRemoveConsumer: Consumer<TravellerProfile>,
    private val itemEditConsumer: Consumer<TravellerProfile>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TravellerItem) {
        fun onItemClick(traveller: TravellerProfile, view: View) {
            showPopupMenu(traveller, binding.menu)
        }

        fun onMenuClick(traveller: TravellerProfile, view: View) {
            showPopupMenu(traveller, binding.menu)
        }

        val traveller = item.traveller

        binding.name.text = "${traveller.firstName} ${traveller.lastName}"
        // Uses the same fare precedence as the selectable row: half fare, second-class GA,
        // first-class GA, then full fare. Example: codes with both GA_2KL and GA_1KL show the
        // second-class label.
        val halfFare = if (traveller.reductionCodes.contains(ReductionCode.HTA)) {
            context.getString(R.string.global_half_fare) + " 1/2"
        } else {
            if (traveller.reductionCodes.contains(ReductionCode.GA_2KL)) {
                context.getString(R.string.global_ga_second_class)
            } else if (traveller.reductionCodes.contains(ReductionCode.GA_1KL)) {
                context.getString(R.string.global_ga_first_class)
            } else {
                context.getString(R.string.global_full_fare) + " 1/1"
            }
        }
        // A comma separates date and fare here, where the selectable row uses a bar.
        binding.birthdateReduction.text = "${traveller.birthDate.toString("dd.MM.yyyy")}, $halfFare"
        // The stored emoji is passed as is, with no fallback smiley.
        EmojiCompatHelper.process(binding.emoji, traveller.emoji, traveller.fullName)

        binding.root.setOnClickListener { view -> onItemClick(traveller, view) }
        binding.menu.setOnClickListener { view -> onMenuClick(traveller, view) }
    }

    private fun showPopupMenu(traveller: TravellerProfile, viewAnchor: View) {
        val style = ContextThemeWrapper(context, R.style.PopupMenuStyle)
        val popup = PopupMenu(style, viewAnchor, Gravity.END).apply {
            setOnMenuItemClickListener { click -> onMenuItemSelected(traveller, click); true }
            inflate(R.menu.menu_cotraveler_item)
            // Titles are set by index, so the menu resource's first two items must be edit and
            // delete, in that order.
            menu.getItem(0).title = context.getString(R.string.global_action_edit)
            menu.getItem(1).title = context.getString(R.string.global_action_delete)
        }
        popup.forceShowPopupIcons()
        popup.show()
    }

    private fun onMenuItemSelected(traveller: TravellerProfile, clickedItem: MenuItem): Boolean {
        // Unknown ids are ignored, and the result is always true, marking the click as consumed.
        return when (clickedItem.itemId) {
            R.id.cotraveler_item_edit -> itemEditConsumer.accept(traveller)
            R.id.cotraveler_item_remove -> itemRemoveConsumer.accept(traveller)
            else -> {
            }
        }.let { true }
    }

    /**
     * Set when the holder is built, before any bind or popup call reads it.
     */
    private val context = binding.root.context
}
