package ch.sbb.spc

import com.google.gson.annotations.SerializedName

/**
 * The customer photo of a security element; the Base64 data is kept apart from the element.
 */
data class CalsaRaMobileImage(
    @SerializedName("photoId") val photoId: String? = null,
    @SerializedName("photoData") val photoData: String? = null
)
