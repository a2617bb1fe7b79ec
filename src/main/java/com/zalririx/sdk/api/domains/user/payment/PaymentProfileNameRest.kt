/*
 * Backs PaymentProfileName; Keep stops code shrinking from removing the value field.
 */
package com.zalririx.sdk.api.domains.user.payment

import androidx.annotation.Keep

data class PaymentProfileNameRest(
  @Keep val value: String
) : PaymentProfileName {

  override fun value(): String = value
}
