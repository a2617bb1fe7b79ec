package com.zalririx.sdk.internal.domains

import geo.CoordinatesIterator
import vg.c_2

data class FeatureCollection(
    @field:c_2("features")
    val features: List<Feature>,

    @field:c_2("type")
    val type: String = "FeatureCollection"
) : Iterable<Coordinates> {

    /**
     * True when at least one feature exists, whatever its geometry holds.
     */
    fun hasFeatures() =
        features.isNotEmpty()

    /**
     * Each call builds a new CoordinatesIterator over this collection.
     */
    override fun iterator(): Iterator<Coordinates> {
        return CoordinatesIterator(this)
    }
}
