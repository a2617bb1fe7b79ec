/*
 * Stores a user token through AbstractTokenStorage, always passing an Instant at epoch millisecond
 * zero as the second argument.
 */
package app.auth2

import app.auth.AbstractTokenStorage
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken

class TokenStorageHelper {
    companion object {
        fun saveToken(tokenStorage: AbstractTokenStorage<UserAuthorizationToken>, token: UserAuthorizationToken) {
            doSaveToken(tokenStorage, token)
        }

        private fun doSaveToken(tokenStorage: AbstractTokenStorage<UserAuthorizationToken>, token: UserAuthorizationToken) {
            // saveToken only forwards here, so this is the one place that chooses that argument.
            tokenStorage.saveToken(token, Instant.ofEpochMilli(0))
        }
    }
}
