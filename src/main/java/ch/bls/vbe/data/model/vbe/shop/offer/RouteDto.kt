/*
 * Gson shape of a route: origin, destination and vias as integers, transport type and timestamps
 * as raw strings for RouteMapper to parse.
 */
package ch.bls.vbe.data.model.vbe.shop.offer

import com.google.gson.annotations.SerializedName as c_2

data class RouteDto(
    @c_2("origin")
    val origin: Int,
    @c_2("destination")
    val destination: Int,
    @c_2("vias")
    val vias: List<Int>?,
    @c_2("transportType")
    val transportType: String?,
    @c_2("productValidFrom")
    val productValidFrom: String,
    @c_2("withReturn")
    val withReturn: Boolean,
    @c_2("returnTimestamp")
    val returnTimestamp: String?,
)
