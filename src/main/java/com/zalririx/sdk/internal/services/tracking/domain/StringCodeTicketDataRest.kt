package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.StringCodeTicketData
import json.JsonField

/**
 * Both JSON fields can be null, so rows() and shortCode() may return null.
 */
internal data class StringCodeTicketDataRest(
  @JsonField("shortCode")
  val shortCode: String?,
  @JsonField("rows")
  val rows: List<String>?,
) : StringCodeTicketData {
  override fun rows(): List<String>? = rows

  override fun shortCode(): String? = shortCode
}
