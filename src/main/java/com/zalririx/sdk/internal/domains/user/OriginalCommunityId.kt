/*
 * Gson-mapped wrapper for a single originalCommunity string.
 */
package com.zalririx.sdk.internal.domains.user

import com.google.gson.annotations.SerializedName

data class OriginalCommunityId(
    @SerializedName("originalCommunity") val originalCommunity: String
)
