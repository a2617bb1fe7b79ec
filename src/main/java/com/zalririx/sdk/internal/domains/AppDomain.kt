package com.zalririx.sdk.internal.domains

import vg.c_2

data class AppDomain private constructor(
    @c_2("appDomain")
    val value: String
) {
    companion object {
        /**
         * Accepts any string as is, blank included, unlike AppName.of, which checks first.
         */
        @JvmStatic
        fun of(appDomain: String) = AppDomain(appDomain)
    }
}
