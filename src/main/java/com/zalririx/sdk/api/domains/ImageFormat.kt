/*
 * Lists the image formats Gson reads from JSON: vector, plain raster, and raster at 2x and 3x.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

enum class ImageFormat {
    /**
     * Vector format
     */
    @SerializedName("vector")
    VECTOR,

    /**
     * Raster format
     */
    @SerializedName("raster")
    RASTER,

    @SerializedName("raster2x")
    RASTER2X,

    @SerializedName("raster3x")
    RASTER3X,
}
