/*
 * Gson-mapped holder for a nullable "data" JSON field, exposed through NovaTicketData.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.NovaTicketData
import com.google.gson.annotations.SerializedName

internal data class NovaTicketDataRest(
  @SerializedName("data")
  val data: String?,
) : NovaTicketData {
  /**
   * Returns null when the JSON value is null or absent.
   */
  override fun data(): String? = data
}
