package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

/**
 * Represents a map of custom headers.
 *
 * @property customHeaders The map of headers where key is the header name and value is
 * the header value.
 */
data class CustomHeaders(
  @SerializedName("customHeaders")
  val customHeaders: Map<String, String> = mapOf(),
)
