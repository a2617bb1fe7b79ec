package com.zalririx.sdk.api.oidc

import java.net.URL

/**
 * Specifies the supported OIDC migration paths.
 */
public interface OpenIDConnectMigrationSupport {
    /**
     * Prepares the old token for the migration to OpenID Connect, using the [clientId] and the
     * optional [exchangeUrl].
     */
    public fun prepareTokenToOpenIDConnectMigration(
        clientId: ClientId,
        exchangeUrl: URL? = null,
    )

    /**
     * Deletes the old token after the migration is done.
     *
     * @return end result. success: Boolean, fail: [ClearTokenError]
     */
    public fun clearOldTokenFollowingMigration(): Result<Boolean>

    /**
     * Sealed, so a when over failures needs no else branch. Each case is a singleton, so its stack
     * trace comes from first use.
     */
    public sealed class ClearTokenError(message: String) : Throwable(message) {
        /**
         * When there is no (old) token to clear
         */
        public object MissingOldToken : ClearTokenError("Missing old token to clear")

        /**
         * When there is no OIDC session showing that the migration succeeded
         */
        public object MissingOIDCSession : ClearTokenError("Missing OIDC Session to show migration succeeded")
    }
}
