package com.zalririx.sdk.api.domains.user.payment

import vg.c_2

enum class PaymentMethodStatus {

  /**
   * Strings are lowercase forms of the constant names; keep both aligned.
   */
  @c_2(value = "pending")
  PENDING,

  @c_2(value = "authorized")
  AUTHORIZED,

  @c_2(value = "refused")
  REFUSED
}
