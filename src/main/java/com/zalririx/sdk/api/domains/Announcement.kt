package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

/**
 * @param title The announcement title.
 * @param description The announcement description.
 * @param image An optional list of images.
 * @param link An optional link for further information.
 */
data class Announcement(
    @SerializedName("image") val image: List<ImageMeta>?,
    @SerializedName("displayTitle") val title: String?,
    @SerializedName("displayDescription") val description: String?,
    @SerializedName("link") val link: Link?,
)
