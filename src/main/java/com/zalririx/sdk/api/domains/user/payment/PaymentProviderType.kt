/*
 * Payment providers, each mapped by Gson to the lowercase name in its SerializedName.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.google.gson.annotations.SerializedName

enum class PaymentProviderType {

  @SerializedName(value = "adyen")
  ADYEN,

  @SerializedName(value = "datatrans")
  DATATRANS
}
