/*
 * Contract for exchanging a subject token and reporting progress to a listener.
 */
package app.auth4

import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener

interface TokenValidator {
    fun validateToken(subjectToken: SubjectToken, deviceId: String, tokenValidationListener: TokenValidationListener)
}
