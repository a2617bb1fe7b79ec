/*
 * Backs a RecyclerView of product favourites. It keeps its own copy of the list and inflates one
 * item binding per holder. On setData it diffs the old list against the new one, so that only the
 * rows that changed are updated.
 */
package favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProductFavoriteItemBinding
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite

internal class FavoritesAdapter(
    private val onClick: (ProductFavorite) -> Unit
) : RecyclerView.Adapter<FavoriteViewHolder>() {

    /**
     * This list is changed only in setData, and positions from onBindViewHolder index into it.
     */
    private val productFavorites = ArrayList<ProductFavorite>()

    override fun onBindViewHolder(viewHolder: FavoriteViewHolder, position: Int) {
        val productFavorite = productFavorites[position]
        viewHolder.bind(productFavorite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = ProductFavoriteItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FavoriteViewHolder(binding, onClick)
    }

    override fun getItemCount() = productFavorites.size

    fun setData(newFavorites: List<ProductFavorite>) {
        // The diff must run before clearing, because the callback holds this same list object as
        // its old list. Clearing it first would make the diff compare an empty list.
        val diffResult = DiffUtil
            .calculateDiff(FavoritesDiffCallback(productFavorites, newFavorites))

        productFavorites.clear()
        productFavorites.addAll(newFavorites)

        // Updates are dispatched only after the list holds the new data, so any rebind reads the
        // new items.
        diffResult.dispatchUpdatesTo(this)
    }
}
