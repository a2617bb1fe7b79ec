/*
 * Typed identifier for a payment profile; create wraps the string without checking it.
 */
package com.zalririx.sdk.api.domains.user.payment

interface PaymentProfileId {

  fun value(): String

  companion object {

    fun create(
      value: String
    ): PaymentProfileId = PaymentProfileIdRest(
      value = value
    )
  }
}
