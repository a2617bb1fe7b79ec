/*
 * Implements the station lookup by calling the shop service and mapping each response to the
 * favorites list it carries, so callers receive only that list.
 */
package favorites2

import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteDto
import ch.bls.vbe.data.remote.shop.ShopService

import io.reactivex.Single

import javax.inject.Inject

class RemoteProductFavoritesRepository @Inject constructor(
    private val shopService: ShopService
) : ProductFavoritesRepository {

    override fun getProductFavoritesForStation(stationId: String): Single<List<ProductFavoriteDto>> {
        return shopService.getProductFavoritesForStation(stationId)
            .map {
                it.favorites
            }
    }
}
