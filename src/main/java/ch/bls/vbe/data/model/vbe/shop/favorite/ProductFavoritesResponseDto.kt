/*
 * Gson wrapper for the favourites list; the JSON key is spelled "favourites".
 */
package ch.bls.vbe.data.model.vbe.shop.favorite

import com.google.gson.annotations.SerializedName as c_2

data class ProductFavoritesResponseDto(
    @c_2("favourites")
    val favorites: List<ProductFavoriteDto>
)
