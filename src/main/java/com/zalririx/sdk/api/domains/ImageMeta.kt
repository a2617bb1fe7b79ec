package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

/**
 * @param imageFormat The format of the image.
 * @param url The url of the image.
 */
data class ImageMeta(
    @SerializedName("format") val imageFormat: ImageFormat,
    @SerializedName("url") val url: String?,
)
