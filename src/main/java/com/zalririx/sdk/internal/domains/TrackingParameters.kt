/*
 * Single-flag Gson model bound to the hasExtent JSON field.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

data class TrackingParameters(@SerializedName("hasExtent") val hasExtent: Boolean)
