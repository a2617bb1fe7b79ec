/*
 * Holds the fields of an info response as Gson fills them. The SerializedName keys fix the JSON
 * names, so renaming a property leaves the wire format unchanged.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.Instant
import com.google.gson.annotations.SerializedName

data class InfoRest(
    @SerializedName("clientCompatibility")
    val clientCompatibility: CompatibilityRest?,
    @SerializedName("time")
    val time: Instant,
    @SerializedName("downloadPageUrl")
    val downloadPageUrl: String?,
    @SerializedName("gtcMetaUrl")
    val gtcMetaUrl: String?,
    @SerializedName("ppMetaUrl")
    val ppMetaUrl: String?,
    @SerializedName("wrwMetaUrl")
    val wrwMetaUrl: String?,
)
