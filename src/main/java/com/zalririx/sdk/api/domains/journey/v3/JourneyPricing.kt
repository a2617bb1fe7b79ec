package com.zalririx.sdk.api.domains.journey.v3

import com.zalririx.sdk.api.domains.Money

/**
 * The price of a journey: before and after reductions, and the currency. The prices stay null
 * until the backend has priced the journey.
 */
interface JourneyPricing {
    val rawPrice: Money?
    val price: Money?
    val finalPrice: Money?
    val currency: String?
}
