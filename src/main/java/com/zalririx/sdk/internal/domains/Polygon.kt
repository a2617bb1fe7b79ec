/*
 * Gson-mapped GeoJSON polygon; the "coordinates" key maps to a nullable list of coordinate rings.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

data class Polygon(
    @field:SerializedName("coordinates")
    val ringList: List<List<Coordinates>>?,

    @field:SerializedName("type")
    val type: String = "Polygon"
)
