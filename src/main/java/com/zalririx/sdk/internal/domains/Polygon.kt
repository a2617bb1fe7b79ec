package com.zalririx.sdk.internal.domains

import vg.c_2

/**
 * ringList is nullable, so readers must handle a polygon without coordinates.
 */
data class Polygon(
    @field:c_2("coordinates")
    val ringList: List<List<Coordinates>>?,

    @field:c_2("type")
    val type: String = "Polygon"
)
