/*
 * Callbacks for a stored token being replaced or cleared. AuthStateManager implements them.
 */
package app.auth

import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken

interface TokenListener {
    fun onTokenChanged(token: ZalririxAuthorizationToken)
    fun onTokenCleared()
}
