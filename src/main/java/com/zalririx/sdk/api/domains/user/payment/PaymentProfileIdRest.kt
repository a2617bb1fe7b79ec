/*
 * Data class backing PaymentProfileId, so equality compares the wrapped string.
 */
package com.zalririx.sdk.api.domains.user.payment

data class PaymentProfileIdRest(
  val value: String
) : PaymentProfileId {

  override fun value(): String = value
}
