/*
 * Groups one download-page URL and three meta URLs, each of which may be null.
 */
package com.zalririx.sdk.api.domains

data class Info(
    val downloadPageUrl: String?,
    val gtcMetaUrl: String?,
    val ppMetaUrl: String?,
    val wrwMetaUrl: String?
)
