/*
 * Payment method kinds, each tied by SerializedName to the name Gson reads and writes in JSON;
 * those names are camelCase rather than the upper-case constant names.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.google.gson.annotations.SerializedName

enum class PaymentMethodType {

  @SerializedName(value = "visa")
  VISA,

  @SerializedName(value = "masterCard")
  MASTER_CARD,

  @SerializedName(value = "easyPay")
  EASY_PAY,

  @SerializedName(value = "postFinance")
  POST_FINANCE,

  @SerializedName(value = "amex")
  AMEX,

  /**
   * The JSON name here is bcmc, which does not follow the constant name BANCONTACT.
   */
  @SerializedName(value = "bcmc")
  BANCONTACT,

  @SerializedName(value = "byjuno")
  BYJUNO,

  @SerializedName(value = "payPal")
  PAYPAL,

  @SerializedName(value = "twint")
  TWINT,

  @SerializedName(value = "reka")
  REKA,

  @SerializedName(value = "sepaLastschrift")
  SEPA_LASTSCHRIFT,

  @SerializedName(value = "klarnaPayNow")
  KLARNA_PAY_NOW
}
