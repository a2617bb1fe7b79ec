/*
 * Tells DiffUtil how two favourite lists relate. Rows count as the same item when their hash codes
 * match, and as unchanged when equals holds.
 */
package favorites

import androidx.recyclerview.widget.DiffUtil
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite

internal class FavoritesDiffCallback(
    private val oldList: List<ProductFavorite>,
    private val newList: List<ProductFavorite>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two different favourites with equal hash codes are treated as one item, and then only
        // areContentsTheSame decides whether the row is rebound.
        return oldList[oldItemPosition].hashCode() ==
                newList[newItemPosition].hashCode()
    }

    override fun getNewListSize() = newList.size

    override fun getOldListSize() = oldList.size
}
