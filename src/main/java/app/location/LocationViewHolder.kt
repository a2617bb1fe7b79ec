/*
 * Fills one search row from a LocationItem with its name, bold style for the first row, favorite
 * icon and a tinted transport icon. It then wires the row and favorite-button clicks to the given
 * consumers.
 */
package app.location

import android.content.res.ColorStateList
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemScheduleSearchBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.LocationElement

class LocationViewHolder(
    private val binding: ListItemScheduleSearchBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: LocationItem,
        itemClickConsumer: Consumer<LocationElement>,
        favoriteToggleConsumer: Consumer<LocationElement>,
    ) {
        binding.stationName.setText(item.locationElement?.locationName)
        // Both branches set a style, so a recycled view that was bold as the first row is reset to
        // normal.
        binding.stationName.setTypeface(null, if (item.isFirst) Typeface.BOLD else Typeface.NORMAL)
        binding.favoriteBtn.setImageResource(
            if (item.isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_empty
        )
        val transportIcon = getTransportIcon(item.locationElement?.transportCode)
        binding.stationIcon.setImageResource(transportIcon)
        binding.stationIcon.imageTintList = ColorStateList.valueOf(
            binding.root.context.resources.getColor(R.color.transportIcon, null)
        )
        // Listeners are replaced on every bind, so a click reports the element of the item last
        // bound to this holder.
        binding.root.setOnClickListener { itemClickConsumer.accept(item.locationElement!!) }
        binding.favoriteBtn.setOnClickListener { favoriteToggleConsumer.accept(item.locationElement!!) }
    }

    @DrawableRes
    private fun getTransportIcon(transportCode: Int?): Int {
        // The masks are tested in a fixed order and the first nonzero one wins. For example, code
        // 66 gives 66 and 46 = 2, so the train icon is chosen before bus is checked. A null code
        // or no matching bit keeps the destination icon.
        var resource = R.drawable.ic_destination
        if (transportCode != null) {
            if (0 != (transportCode and 46)) {
                resource = R.drawable.ic_train
            } else if (0 != (transportCode and 64)) {
                resource = R.drawable.ic_bus
            } else if (0 != (transportCode and 512)) {
                resource = R.drawable.ic_tram
            } else if (0 != (transportCode and 256)) {
                resource = R.drawable.ic_subway
            } else if (0 != (transportCode and 16)) {
                resource = R.drawable.ic_boat
            } else if (0 != (transportCode and 128)) {
                resource = R.drawable.ic_funicular
            } else if (0 != (transportCode and 4096)) {
                resource = R.drawable.ic_autoverlad
            }
        }
        return resource
    }
}
