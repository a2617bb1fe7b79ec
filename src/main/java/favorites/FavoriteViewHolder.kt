/*
 * Shows one product favourite in a list row. The destination and name are copied straight into the
 * binding, and a zone label is built from the zones list. A click on the row passes the bound
 * favourite to the callback that the adapter supplies. The context is taken once from the root
 * view and is used only to read string resources.
 */
package favorites

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProductFavoriteItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.domain.model.vbe.shop.ZoneCode
import java.util.Locale

internal class FavoriteViewHolder(
    private val binding: ProductFavoriteItemBinding,
    private val onClick: (ProductFavorite) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * The click listener is set again on every bind, so a recycled holder always reports the
     * favourite it shows now.
     */
    fun bind(productFavorite: ProductFavorite) {
        binding.root.setOnClickListener {
            onClick(productFavorite)
        }

        val destination = productFavorite.destination
        binding.destination.text = destination

        val name = productFavorite.name
        binding.name.text = name

        // The zones list must not be empty, because first() throws on an empty list. Only the
        // first entry decides whether this is a short-distance ticket.
        val firstZone = productFavorite.zones.first()
        // When the first zone matches the KURZSTRECKE enum name, the zone label is blank, whatever
        // the number of zones.
        val isShortDistance = firstZone == ZoneCode.KURZSTRECKE.name
        val zoneString = if (isShortDistance) {
            ""
        } else {
            // The label is the count plus the singular or plural zone resource, with its first
            // letter title-cased in the default locale. For example, three zones give "3 "
            // followed by the capitalised plural string.
            if (productFavorite.zones.size == 1) {
                "1 ${context.getString(R.string.global_zone).replaceFirstChar { character ->
                    if (character.isLowerCase()) character.titlecase(Locale.getDefault()) else character.toString() }
                }"
            } else if (productFavorite.zones.size > 1) {
                "${productFavorite.zones.size} ${
                    context.getString(R.string.global_zones).replaceFirstChar { character ->
                        if (character.isLowerCase()) character.titlecase(Locale.getDefault()) else character.toString() }
                }"
            } else {
                ""
            }
        }
        binding.zone.text = zoneString
    }
}
