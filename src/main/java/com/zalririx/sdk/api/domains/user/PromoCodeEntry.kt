package com.zalririx.sdk.api.domains.user

import vg.c_2

data class PromoCodeEntry private constructor(
    @c_2("promoCode")
    private val promoCode: String?
) {
    fun promoCode(): String? = promoCode

    companion object {
        /**
         * Null is accepted and stored as given, with no format check.
         */
        @JvmStatic
        fun create(promoCode: String?) = PromoCodeEntry(promoCode)
    }
}
