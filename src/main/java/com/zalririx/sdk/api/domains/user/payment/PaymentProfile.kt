/*
 * Describes a payment profile that ties an id, a name and tags to one billing account; create
 * passes these parts unchanged into the Gson-annotated PaymentProfileRest.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag

interface PaymentProfile {

  fun id(): PaymentProfileId
  fun billingAccount(): BillingAccount
  fun tags(): Set<Tag>
  fun name(): PaymentProfileName

  companion object {

    fun create(
      id: PaymentProfileId,
      billingAccount: BillingAccount,
      tags: Set<Tag>,
      name: PaymentProfileName
    ): PaymentProfile = PaymentProfileRest(
      id = id,
      billingAccount = billingAccount,
      tags = tags,
      name = name
    )
  }
}
