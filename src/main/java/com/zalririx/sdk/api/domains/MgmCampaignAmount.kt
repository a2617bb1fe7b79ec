/*
 * Pairs a Money amount with an optional currency string, which Gson reads from 'amount' and
 * 'currency'.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

data class MgmCampaignAmount(
    @field:SerializedName("amount")
    val amount: Money,

    @field:SerializedName("currency")
    val currency: String?
)
