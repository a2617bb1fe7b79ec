package com.zalririx.sdk.internal.domains

import vg.c_2

/**
 * The type field defaults to "Feature", so callers usually pass only the geometry.
 */
data class Feature(
    @field:c_2("geometry")
    val geometry: Polygon,

    @field:c_2("type")
    val type: String = "Feature"
)
