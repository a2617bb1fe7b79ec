/*
 * Gson-mapped JSON shape of one saved product favourite; unlike the domain favourite, it carries
 * no origin station id.
 */
package ch.bls.vbe.data.model.vbe.shop.favorite

import com.google.gson.annotations.SerializedName as c_2

data class ProductFavoriteDto
    (
    @c_2("novaProductNumber")
    val novaProductNumber: Int,
    @c_2("tariffOwner")
    val tariffOwner: Int,
    @c_2("name")
    val name: String,
    @c_2("destination")
    val destination: String,
    @c_2("zones")
    val zones: List<String>
)
