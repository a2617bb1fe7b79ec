/*
 * Payment method states, which Gson maps to and from the lowercase names given in each
 * SerializedName.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.google.gson.annotations.SerializedName

enum class PaymentMethodStatus {

  @SerializedName(value = "pending")
  PENDING,

  @SerializedName(value = "authorized")
  AUTHORIZED,

  @SerializedName(value = "refused")
  REFUSED
}
