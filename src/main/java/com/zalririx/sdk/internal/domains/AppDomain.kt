/*
 * Wraps an app domain string, serialized under the key appDomain; of builds it without any
 * validation.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

data class AppDomain private constructor(
    @SerializedName("appDomain")
    val value: String
) {
    companion object {
        @JvmStatic
        fun of(appDomain: String) = AppDomain(appDomain)
    }
}
