/*
 * Value type backing AdditionalInfo.Sncb: a ticket number plus short and long SMS codes.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo

internal data class Sncb(
  override val ticketNumber: String,
  override val shortSmsCode: String,
  override val longSmsCode: String,
) : AdditionalInfo.Sncb
