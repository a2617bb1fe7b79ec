/*
 * Gson-mapped wrapper around an optional promo code; create accepts null, and promoCode() returns
 * it unchanged.
 */
package com.zalririx.sdk.api.domains.user

import com.google.gson.annotations.SerializedName

data class PromoCodeEntry private constructor(
    @SerializedName("promoCode")
    private val promoCode: String?
) {
    fun promoCode(): String? = promoCode

    companion object {
        @JvmStatic
        fun create(promoCode: String?) = PromoCodeEntry(promoCode)
    }
}
