package com.zalririx.sdk.api.domains

import vg.c_2

/**
 * @param title The announcement title.
 * @param description The announcement description.
 * @param image An optional list of images.
 * @param link An optional link for further information.
 */
data class Announcement(
    @c_2("image") val image: List<ImageMeta>?,
    @c_2("displayTitle") val title: String?,
    @c_2("displayDescription") val description: String?,
    @c_2("link") val link: Link?,
)
