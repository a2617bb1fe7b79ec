package ch.sbb.spc

import android.content.Context
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.TokenClient

/**
 * Client driver towards CalsaRa Mobile: set up once with the login client, whose environment
 * gives the mobile service URL.
 */
class CalsaRaMobileClient private constructor(context: Context, loginClient: TokenClient) {

    /** When true the card screen raises the window brightness while it is shown. */
    var automaticallyAdjustBrightness: Boolean = true

    init {
        CalsaRaMobileTaskManager.initialize(
            context,
            CalsaRaMobileSettings(loginClient.environment.mobileUrl),
            loginClient
        )
    }

    companion object {
        private var client: CalsaRaMobileClient? = null

        @Synchronized
        @JvmStatic
        fun initialize(context: Context, loginClient: TokenClient): CalsaRaMobileClient {
            val created = CalsaRaMobileClient(context, loginClient)
            client = created
            return created
        }

        @JvmStatic
        fun getInstance(): CalsaRaMobileClient {
            return client ?: throw IllegalStateException("Must initialize CalsaRaMobileClient before using getInstance()")
        }
    }
}
