/*
 * Holds a GeoJSON point as a raw coordinate array exposed through GeoJsonPoint.
 */
package com.zalririx.sdk.internal.domains

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.GeoJsonPoint

data class GeoJsonPointRest(
    @field:Keep
    val coordinates: DoubleArray
) : GeoJsonPoint {

    /**
     * Returns the stored array itself, so writes by callers change this point.
     */
    override fun coordinates(): DoubleArray =
        coordinates

    /**
     * Compares arrays by content, because the data-class default compares DoubleArray by
     * reference; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GeoJsonPointRest

        if (!coordinates.contentEquals(other.coordinates)) return false

        return true
    }

    override fun hashCode(): Int =
        coordinates.contentHashCode()
}
