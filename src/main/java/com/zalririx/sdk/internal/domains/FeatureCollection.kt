/*
 * Gson-mapped GeoJSON feature collection that can be looped over as Coordinates, handing the whole
 * collection to CoordinateRingIterator.
 */
package com.zalririx.sdk.internal.domains

import app.auth.CoordinateRingIterator
import com.google.gson.annotations.SerializedName

data class FeatureCollection(
    @field:SerializedName("features")
    val features: List<Feature>,

    @field:SerializedName("type")
    val type: String = "FeatureCollection"
) : Iterable<Coordinates> {

    fun hasFeatures() =
        features.isNotEmpty()

    override fun iterator(): Iterator<Coordinates> {
        // A new iterator instance is built on each call.
        return CoordinateRingIterator(this)
    }
}
