package com.zalririx.sdk.api.domains

/**
 * @param value Id of the image.
 */
data class ImageId(val value: String) {
    /**
     * To get the value
     */
    fun value() = value
}
