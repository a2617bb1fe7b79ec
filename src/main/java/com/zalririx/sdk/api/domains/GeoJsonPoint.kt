/*
 * A point held as a GeoJSON coordinate array; create builds the REST-backed implementation.
 */
package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.GeoJsonPointRest

interface GeoJsonPoint {
    fun coordinates(): DoubleArray

    companion object {
        /** GeoJSON order: longitude first, then latitude. */
        @JvmStatic
        fun create(longitude: Double, latitude: Double): GeoJsonPoint = GeoJsonPointRest(doubleArrayOf(longitude, latitude))
    }
}
