package com.zalririx.sdk.api.domains.user.payment

import vg.c_2

/**
 * Several strings differ from their constant names, e.g. "bcmc" for BANCONTACT, so rename
 * constants and strings independently.
 */
enum class PaymentMethodType {

  @c_2(value = "visa")
  VISA,

  @c_2(value = "masterCard")
  MASTER_CARD,

  @c_2(value = "easyPay")
  EASY_PAY,

  @c_2(value = "postFinance")
  POST_FINANCE,

  @c_2(value = "amex")
  AMEX,

  @c_2(value = "bcmc")
  BANCONTACT,

  @c_2(value = "byjuno")
  BYJUNO,

  @c_2(value = "payPal")
  PAYPAL,

  @c_2(value = "twint")
  TWINT,

  @c_2(value = "reka")
  REKA,

  @c_2(value = "sepaLastschrift")
  SEPA_LASTSCHRIFT,

  @c_2(value = "klarnaPayNow")
  KLARNA_PAY_NOW
}
