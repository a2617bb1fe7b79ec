/*
 * Passes a token fetch to the token service, with the initial token unchanged, and returns the
 * service's result.
 */
package app.session

import app.service.TokenService
import javax.inject.Inject

class TokenLoader @Inject constructor(
    private val apiTokenRepository: TokenService
) {
    fun fetchToken(initialToken: String): String = apiTokenRepository.fetchToken(initialToken)
}
