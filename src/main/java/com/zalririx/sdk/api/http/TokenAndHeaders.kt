/*
 * Pairs an optional token with headers whose names must each be a CustomHeader headerValue; any
 * other name fails at construction.
 */
package com.zalririx.sdk.api.http

import com.zalririx.sdk.api.CustomHeader

public data class TokenAndHeaders public constructor(
    val token: String? = null,
    val headers: Map<String, String> = emptyMap(),
) {
    init {
        val predefinedValues = CustomHeader.values().map { it.headerValue }
        // Set difference, so the check below throws IllegalStateException listing every unknown
        // key.
        val notPredefined = headers.keys - predefinedValues

        check(notPredefined.isEmpty()) { "Invalid header name(s) $notPredefined not in $predefinedValues" }
    }

    public companion object {
        public const val tokenHeaderName = "accesstoken"

        public val empty: TokenAndHeaders = TokenAndHeaders()
    }
}
