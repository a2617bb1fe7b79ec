/*
 * Wraps a billing account name; create runs ArgumentChecks.checkNotBlank on the value before
 * building BillingAccountNameRest.
 */
package com.zalririx.sdk.api.domains.user.payment

import app.auth.ArgumentChecks

import com.zalririx.sdk.internal.domains.user.payment.BillingAccountNameRest

interface BillingAccountName {

  fun value(): String

  companion object {

    fun create(value: String): BillingAccountName {
      ArgumentChecks.checkNotBlank(value)
      return BillingAccountNameRest(
        value = value
      )
    }
  }
}
