/*
 * Payment profile name whose create runs ArgumentChecks.checkNotBlank on the value before wrapping
 * it.
 */
package com.zalririx.sdk.api.domains.user.payment

import app.auth.ArgumentChecks

interface PaymentProfileName {

  fun value(): String

  companion object {

    fun create(value: String): PaymentProfileName {
      ArgumentChecks.checkNotBlank(value)
      return PaymentProfileNameRest(
        value = value
      )
    }
  }
}
