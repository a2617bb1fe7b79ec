package com.zalririx.sdk.api.domains

import vg.c_2

enum class ImageFormat {
    /**
     * Vector format
     */
    @c_2("vector")
    VECTOR,

    /**
     * Raster format
     */
    @c_2("raster")
    RASTER,

    @c_2("raster2x")
    RASTER2X,

    @c_2("raster3x")
    RASTER3X,
}
