/*
 * Holds payment method ids as a list, so their order is kept.
 */
package com.zalririx.sdk.api.domains.user.payment

data class PaymentMethodsOrdering(
  val ordering: List<PaymentMethodId>
)
