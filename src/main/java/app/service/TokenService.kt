/*
 * Saves a token, observes it as a Single, or fetches one synchronously.
 */
package app.service

import io.reactivex.Single

interface TokenService {

    fun saveToken(token: String)

    fun observeToken(): Single<String>

    fun fetchToken(initialToken: String): String
}
