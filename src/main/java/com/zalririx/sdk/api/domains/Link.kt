package com.zalririx.sdk.api.domains

import vg.c_2

/**
 * Both fields may be null, so check them before showing or opening the link.
 */
data class Link(
    @field:c_2("displayLabel")
    val label: String?,
    @field:c_2("url")
    val url: String?,
)
