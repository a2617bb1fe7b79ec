/*
 * Loads the product favorites for one station and converts each DTO to a domain ProductFavorite,
 * tagging it with the requested station id.
 */
package app.repository

import app.service.ProductFavoriteService
import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import favorites2.ProductFavoritesRepository
import io.reactivex.Single
import javax.inject.Inject

class ProductFavoriteRepository @Inject constructor(
        private val dataSource: ProductFavoritesRepository,
        private val mapper: ProductFavoriteMapper
) : ProductFavoriteService {

    /**
     * The outer map works on the Single's list and the inner map on each DTO, so an empty list
     * gives an empty result.
     */
    override fun getProductFavoritesForStation(stationId: String): Single<List<ProductFavorite>> {
        return dataSource.getProductFavoritesForStation(stationId)
                .map { it.map { dto -> mapper.mapFromDto(dto, stationId) } }
    }
}
