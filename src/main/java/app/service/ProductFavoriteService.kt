/*
 * Declares one call that returns the product favorites for a station id.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import io.reactivex.Single

interface ProductFavoriteService {
    fun getProductFavoritesForStation(stationId: String): Single<List<ProductFavorite>>
}
