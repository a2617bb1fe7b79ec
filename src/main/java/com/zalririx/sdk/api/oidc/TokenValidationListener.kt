/*
 * Callbacks for one subject-token validation: it starts, succeeds with an expiry, or fails.
 */
package com.zalririx.sdk.api.oidc


interface TokenValidationListener {
    fun onValidating(subjectToken: SubjectToken)

    fun onSuccess(expirationTime: TokenExpiry)

    fun onFailure(error: OpenIdConnectAuthError)
}
