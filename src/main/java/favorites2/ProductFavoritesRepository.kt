package favorites2

import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteDto

import io.reactivex.Single

/**
 * Repository for product favorites.
 */
interface ProductFavoritesRepository {

    /**
     * Loads the product favorites for a particular station.
     *
     * @param stationId the station id.
     */
    fun getProductFavoritesForStation(stationId: String): Single<List<ProductFavoriteDto>>
}
