/*
 * Typed string identifier for a payment method; create wraps the value in PaymentMethodIdRest
 * without a blank check.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest

interface PaymentMethodId {

  fun value(): String

  companion object {

    fun create(
      value: String
    ): PaymentMethodId = PaymentMethodIdRest(
      value = value
    )
  }
}
