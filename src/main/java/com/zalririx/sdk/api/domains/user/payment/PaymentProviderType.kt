package com.zalririx.sdk.api.domains.user.payment

import vg.c_2

/**
 * Strings are lowercase forms of the constant names; keep both aligned.
 */
enum class PaymentProviderType {

  @c_2(value = "adyen")
  ADYEN,

  @c_2(value = "datatrans")
  DATATRANS
}
