/*
 * Hands a token to the token service for saving; nothing is returned.
 */
package app.session

import app.service.TokenService
import javax.inject.Inject

class TokenSaver @Inject constructor(private val apiTokenRepository: TokenService) {

    fun saveToken(token: String) {
        apiTokenRepository.saveToken(token)
    }
}
