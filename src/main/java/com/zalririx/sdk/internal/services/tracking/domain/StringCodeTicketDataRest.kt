/*
 * Gson-mapped ticket payload with an optional short code and an optional list of text rows, read
 * through StringCodeTicketData accessors.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.StringCodeTicketData
import com.google.gson.annotations.SerializedName

internal data class StringCodeTicketDataRest(
  @SerializedName("shortCode")
  val shortCode: String?,
  @SerializedName("rows")
  val rows: List<String>?,
) : StringCodeTicketData {
  override fun rows(): List<String>? = rows

  override fun shortCode(): String? = shortCode
}
