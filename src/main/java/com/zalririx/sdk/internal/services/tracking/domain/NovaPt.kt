/*
 * Value type backing AdditionalInfo.NovaPt; data class equality compares all three string fields.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo

internal data class NovaPt(
  override val fqCode: String,
  override val novaTicketId: String,
  override val originalSystem: String,
) : AdditionalInfo.NovaPt
