package com.zalririx.sdk.api.oidc

/**
 * A hint of the identity provider
 */
public data class IdPHint public constructor(val value: String) {
    /**
     * Rejects empty or whitespace-only values with IllegalArgumentException.
     */
    init {
        require(value.isNotBlank()) { "idPHint must not be blank: '$value'" }
    }
}
