package calsara.login

import android.content.Context
import ch.sbb.spc.CalsaRaMobileSecurityElement
import ch.sbb.spc.CalsaRaMobileSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Fetches a new security element at once when the shown one cannot be used: none stored, expired,
 * or a refresh forced. Returns true while such an update is started, so the card shows no code.
 */
internal object UpdateNowScheduler {
    private val LOG = LoggerFactory.getLogger(UpdateNowScheduler::class.java)

    fun updateIfRequired(
        context: Context,
        settings: CalsaRaMobileSettings,
        securityElement: CalsaRaMobileSecurityElement?,
        isForceRefresh: Boolean
    ): Boolean {
        val manager = CalsaRaMobileManager.instance
        val virtualCard = manager.virtualCard
        if (virtualCard == null || virtualCard.virtualCardId.isNullOrEmpty()) {
            // Not activated on this device: nothing to update.
            return false
        }
        if (!isForceRefresh && securityElement != null && !manager.isSecurityElementExpired(securityElement)) {
            return false
        }
        CoroutineScope(Dispatchers.IO).launch {
            val token = CalsaRaMobileTaskManager.tokenClient.requestToken()
            val accessToken = token.accessToken
            if (token.errorCode != 0 || accessToken.isNullOrEmpty()) {
                LOG.warn("no access token for the security element update: {}", token.errorCode)
                return@launch
            }
            manager.updateSecurityElement(settings, accessToken)
        }
        return true
    }
}
