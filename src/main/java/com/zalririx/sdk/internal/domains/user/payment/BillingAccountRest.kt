/*
 * Carries a billing account parsed from JSON, handing each stored field back through the
 * BillingAccount accessor methods unchanged.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.api.domains.user.payment.BillingAccount
import com.zalririx.sdk.api.domains.user.payment.BillingAccountName
import com.zalririx.sdk.api.domains.user.payment.OwnerInfo
import com.google.gson.annotations.SerializedName

data class BillingAccountRest(
    @SerializedName("ownerInfo")
    val ownerInfo: OwnerInfoRest?,
    @SerializedName("insolvent")
    val insolvent: Boolean,
    @SerializedName("name")
    val name: BillingAccountName,
    @SerializedName("tags")
    val tags: Set<Tag>,
) : BillingAccount {
    override fun insolvent(): Boolean = insolvent

    override fun name(): BillingAccountName = name

    /**
     * ownerInfo may be absent, and then this returns null; otherwise the OwnerInfoRest value is
     * returned as its OwnerInfo interface.
     */
    override fun ownerInfo(): OwnerInfo? = ownerInfo

    override fun tags(): Set<Tag> = tags
}
