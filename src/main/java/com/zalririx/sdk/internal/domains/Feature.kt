/*
 * Gson-mapped GeoJSON feature holding one polygon geometry, with type defaulting to "Feature".
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

data class Feature(
    @field:SerializedName("geometry")
    val geometry: Polygon,

    @field:SerializedName("type")
    val type: String = "Feature"
)
