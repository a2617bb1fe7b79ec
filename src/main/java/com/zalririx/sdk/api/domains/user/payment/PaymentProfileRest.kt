/*
 * Holds a payment profile's parts as Gson-mapped fields and returns them through the
 * PaymentProfile getters. The id, billingAccount and name fields are typed as interfaces, so Gson
 * can only read them back from JSON with adapters that choose concrete classes.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag

import com.google.gson.annotations.SerializedName

data class PaymentProfileRest(
  @field:SerializedName(value = "id")
  val id: PaymentProfileId,
  @field:SerializedName(value = "billingAccount")
  val billingAccount: BillingAccount,
  @field:SerializedName(value = "tags")
  val tags: Set<Tag>,
  @field:SerializedName(value = "name")
  val name: PaymentProfileName
) : PaymentProfile {

  override fun id(): PaymentProfileId = id

  override fun billingAccount(): BillingAccount = billingAccount

  override fun tags(): Set<Tag> = tags

  override fun name(): PaymentProfileName = name
}
