/*
 * Wraps an OIDC client id, rejecting empty or whitespace-only values with
 * IllegalArgumentException.
 */
package com.zalririx.sdk.api.oidc

public data class ClientId public constructor(
    val value: String,
) {
    init {
        require(value.isNotBlank()) { "clientId must not be blank: '$value'" }
    }
}
