/*
 * Wraps a token audience string and rejects blank values at construction.
 */
package oidc.session

data class Audience(val value: String) {
    init {
        require(value.isNotBlank()) { "audience must not be blank: '$value'" }
    }
}
