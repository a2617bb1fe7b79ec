/*
 * Renders one selectable traveller row showing name, birth date with a fare label, and either a
 * main-traveller icon or an emoji with an overflow menu. The adapter calls bind with two flags
 * that decide which icons are visible and whether a row tap is forwarded. The menu button opens a
 * popup whose edit and delete entries hand the traveller to the matching consumer. Each bind sets
 * both click listeners again, so a recycled holder acts on the traveller it was last bound to.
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
import app.ui.binding.TravellerSelectionListItemBinding
import app.ui.util.forceShowPopupIcons
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import ch.bls.vbe.utils.emoji.EmojiSet

class SelectableTravellerViewHolder(
    private val binding: TravellerSelectionListItemBinding,
    private val itemClickConsumer: Consumer<TravellerProfile>,
    private val itemRemoveConsumer: Consumer<TravellerProfile>,
    private val itemEditConsumer: Consumer<TravellerProfile>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: TravellerItem,
        isMainTraveller: Boolean,
        isMainOnlyTraveller: Boolean
    ) {
        fun onItemClick(traveller: TravellerProfile, view: View) {
            // Row taps are ignored when the row is flagged as the main-only traveller, so only
            // other rows report a selection.
            if (!isMainOnlyTraveller) {
                itemClickConsumer.accept(traveller)
            }
        }

        fun onMenuClick(traveller: TravellerProfile, view: View) {
            showPopupMenu(traveller, binding.menu)
        }

        val profile = item.traveller

        binding.name.text = "${profile.firstName} ${profile.lastName}"
        // Fare label precedence is half fare, then second-class GA, then first-class GA, else full
        // fare; a null code list falls through to full fare. Example: codes containing both HTA
        // and GA_1KL show the half-fare label.
        val halfFare = if (profile.reductionCodes?.contains(ReductionCode.HTA) == true) {
            context.getString(R.string.global_half_fare) + " 1/2"
        } else {
            if (profile.reductionCodes?.contains(ReductionCode.GA_2KL) == true) {
                context.getString(R.string.global_ga_second_class)
            } else if (profile.reductionCodes?.contains(ReductionCode.GA_1KL) == true) {
                context.getString(R.string.global_ga_first_class)
            } else {
                context.getString(R.string.global_full_fare) + " 1/1"
            }
        }
        binding.birthdateReduction.text =
            "${profile.birthDate.toString("dd.MM.yyyy")} | $halfFare"

        if (isMainTraveller) {
            binding.calsaraIcon.visibility = View.VISIBLE
            binding.emoji.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            binding.calsaraIcon.visibility = View.INVISIBLE
            binding.emoji.visibility = View.VISIBLE
            // Without a stored emoji, the first smiley of the set is shown instead.
            EmojiCompatHelper.process(
                binding.emoji,
                profile.emoji ?: EmojiSet.smileys.first(),
                profile.fullName
            )
        }

        if (isMainTraveller) {
            // The main traveller gets no edit or remove menu.
            binding.menu.visibility = View.GONE
        } else {
            binding.menu.visibility = View.VISIBLE
        }

        if (isMainOnlyTraveller) {
            binding.checkIcon.visibility = View.VISIBLE
        } else {
            binding.checkIcon.visibility = View.GONE
        }

        binding.root.setOnClickListener { view -> onItemClick(profile, view) }
        binding.menu.setOnClickListener { view -> onMenuClick(profile, view) }
    }

    private fun showPopupMenu(traveller: TravellerProfile, viewAnchor: View) {
        val style = ContextThemeWrapper(context, R.style.PopupMenuStyle)
        val popup = PopupMenu(style, viewAnchor, Gravity.END).apply {
            setOnMenuItemClickListener { click -> onMenuItemSelected(traveller, click); true }
            inflate(R.menu.menu_cotraveler_item)
            // Titles are set by position, so the menu resource must list edit first and delete
            // second.
            menu.getItem(0).title = context.getString(R.string.global_action_edit)
            menu.getItem(1).title = context.getString(R.string.global_action_delete)
        }
        popup.forceShowPopupIcons()
        popup.show()
    }

    private fun onMenuItemSelected(traveller: TravellerProfile, clickedItem: MenuItem): Boolean {
        // Any other item id does nothing, and the click is still reported as handled.
        return when (clickedItem.itemId) {
            R.id.cotraveler_item_edit -> itemEditConsumer.accept(traveller)
            R.id.cotraveler_item_remove -> itemRemoveConsumer.accept(traveller)
            else -> Unit
        }.let { true }
    }

    /**
     * Initialised during construction, so it is ready before bind or the popup uses it.
     */
    private val context = binding.root.context
}
