package calsara.login

import android.content.Context
import ch.sbb.spc.CalsaRaMobileSettings

/**
 * Entry point for the CalsaRa Mobile tasks: keeps the mobile settings and the login client that
 * supplies the access tokens.
 */
object CalsaRaMobileTaskManager {
    private lateinit var settings: CalsaRaMobileSettings
    lateinit var tokenClient: TokenClient
        private set

    @Synchronized
    fun initialize(context: Context, clientSettings: CalsaRaMobileSettings, loginClient: TokenClient) {
        settings = clientSettings
        tokenClient = loginClient
        SettingsStore.saveMobileSettings(context, clientSettings)
        CalsaRaMobileManager.instance.init(context.applicationContext, loginClient.clientID!!)
    }

    fun getSettings(): CalsaRaMobileSettings = settings
}
