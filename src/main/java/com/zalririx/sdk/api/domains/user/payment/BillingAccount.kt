/*
 * Read side of a billing account, with two factories that build the internal BillingAccountRest.
 * Both factories build a new OwnerInfoRest from ownerInfo.paymentMethods(), so the OwnerInfo
 * object passed in is not stored itself.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.internal.domains.user.payment.BillingAccountRest
import com.zalririx.sdk.internal.domains.user.payment.OwnerInfoRest


interface BillingAccount {

  /**
   * Nullable in the interface, although both factories here always supply an owner info.
   */
  fun ownerInfo(): OwnerInfo?
  fun insolvent(): Boolean
  fun name(): BillingAccountName
  fun tags(): Set<Tag>

  companion object {

    fun create(
      ownerInfo: OwnerInfo,
      insolvent: Boolean,
      name: BillingAccountName,
      tags: Set<Tag>
    ): BillingAccount = BillingAccountRest(
      ownerInfo = OwnerInfoRest(
        paymentMethods = ownerInfo.paymentMethods()
      ),
      insolvent = insolvent,
      name = name,
      tags = tags
    )

    // Short form that sets insolvent to false and tags to an empty set.
    fun create(
      ownerInfo: OwnerInfo,
      name: BillingAccountName
    ): BillingAccount = BillingAccountRest(
      ownerInfo = OwnerInfoRest(
        paymentMethods = ownerInfo.paymentMethods()
      ),
      insolvent = false,
      name = name,
      tags = emptySet()
    )
  }
}
