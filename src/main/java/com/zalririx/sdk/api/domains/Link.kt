/*
 * Pairs a nullable label with a nullable URL, which Gson reads from the JSON fields 'displayLabel'
 * and 'url'.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

data class Link(
    @field:SerializedName("displayLabel")
    val label: String?,
    @field:SerializedName("url")
    val url: String?,
)
