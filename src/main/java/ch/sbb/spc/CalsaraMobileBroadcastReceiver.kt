/*
 * Handles a deactivate broadcast. For an intent with the matching action, it initialises the
 * manager with the client id extra if the manager is not ready, then starts deactivation if it is
 * ready. createIntent builds an explicit intent to this receiver with the same action and extra
 * key.
 */
package ch.sbb.spc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.CalsaRaMobileManager

class CalsaraMobileBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == getDeactivateAction()) {
            LOGGER.info("got deactivate intent")
            val clientId = intent.getStringExtra(getClientIdExtraKey())
            // Initialisation runs only when the manager is not ready and the extra is present; if
            // the extra is missing, this step is skipped.
            if (CalsaRaMobileManager.instance.isReady.value!! == false && clientId != null) {
                CalsaRaMobileManager.instance.init(context, clientId)
            }
            // Readiness is read again after the possible init.
            if (CalsaRaMobileManager.instance.isReady.value!! == true) {
                // The coroutine runs in GlobalScope, so onReceive returns without waiting for
                // deactivation to finish.
                GlobalScope.launch { CalsaRaMobileManager.instance.deactivate(null, "", true) }
            }
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(CalsaraMobileBroadcastReceiver::class.java)

        private fun getDeactivateAction(): String {
            return "ch.sbb.spc.action.DEACTIVATE_SWISSPASSMOBILE"
        }

        fun getClientIdExtraKey(): String {
            return "client_id"
        }

        fun createIntent(context: Context, clientId: String) : Intent {
            val unhideIntent = Intent(context, CalsaraMobileBroadcastReceiver::class.java)
            unhideIntent.action = getDeactivateAction()
            unhideIntent.putExtra(getClientIdExtraKey(), clientId)

            return unhideIntent
        }
    }
}
