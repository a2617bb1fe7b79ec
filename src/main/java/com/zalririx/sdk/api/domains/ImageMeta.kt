package com.zalririx.sdk.api.domains

import vg.c_2

/**
 * @param imageFormat The format of the image.
 * @param url The url of the image.
 */
data class ImageMeta(
    @c_2("format") val imageFormat: ImageFormat,
    @c_2("url") val url: String?,
)
