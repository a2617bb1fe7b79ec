package com.zalririx.sdk.api.domains

import vg.c_2

/**
 * currency may be null. amount holds ten-thousandths, as Money defines.
 */
data class MgmCampaignAmount(
    @field:c_2("amount")
    val amount: Money,

    @field:c_2("currency")
    val currency: String?
)
