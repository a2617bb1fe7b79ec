package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag

import vg.c_2

/**
 * Each field's c_2 string matches its property name; renaming a property leaves the string
 * unchanged, so update both.
 */
data class PaymentProfileRest(
  @field:c_2(value = "id")
  val id: PaymentProfileId,
  @field:c_2(value = "billingAccount")
  val billingAccount: BillingAccount,
  @field:c_2(value = "tags")
  val tags: Set<Tag>,
  @field:c_2(value = "name")
  val name: PaymentProfileName
) : PaymentProfile {

  override fun id(): PaymentProfileId = id

  override fun billingAccount(): BillingAccount = billingAccount

  override fun tags(): Set<Tag> = tags

  override fun name(): PaymentProfileName = name
}
