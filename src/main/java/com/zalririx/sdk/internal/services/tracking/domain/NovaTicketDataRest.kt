package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.NovaTicketData
import json.JsonField

/**
 * Maps the JSON "data" key; data() returns null whenever the field is null.
 */
internal data class NovaTicketDataRest(
  @JsonField("data")
  val data: String?,
) : NovaTicketData {
  override fun data(): String? = data
}
