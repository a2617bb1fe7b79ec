/*
 * Converts product favourites field by field between the Gson DTO and the domain model.
 */
package ch.bls.vbe.data.model.vbe.shop.favorite

import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import javax.inject.Inject

class ProductFavoriteMapper @Inject constructor() {

    /**
     * The DTO lacks an origin station, so the caller supplies it.
     */
    fun mapFromDto(dto: ProductFavoriteDto, originStationId: String): ProductFavorite {
        return ProductFavorite(
            novaProductNumber = dto.novaProductNumber,
            tariffOwner = dto.tariffOwner,
            name = dto.name,
            destination = dto.destination,
            zones = dto.zones,
            originStationId = originStationId
        )
    }

    /**
     * originStationId is dropped here, so mapping back needs the station passed to mapFromDto
     * again.
     */
    fun mapToDto(favorite: ProductFavorite): ProductFavoriteDto {
        return ProductFavoriteDto(
            novaProductNumber = favorite.novaProductNumber,
            tariffOwner = favorite.tariffOwner,
            name = favorite.name,
            destination = favorite.destination,
            zones = favorite.zones
        )
    }

}
