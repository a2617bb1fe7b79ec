/*
 * Turns the URI of an incoming intent into a pending DeepLink, which this singleton holds until
 * the consumer calls deepLinkHandled. An intent with no URI path clears the pending link. A path
 * that is not a renewal link leaves the previous value untouched. A renewal link without a
 * reservationId query parameter also leaves it untouched.
 */
package ch.bls.vbe.utils.deeplink

import android.content.Intent
import android.net.Uri
import logging.Logger2
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeepLinkManager @Inject constructor() {

    var currentDeepLink: DeepLink? = null
        private set

    fun extractDeepLink(intent: Intent) {
        val uri = intent.data
        val path = uri?.path
        if (path == null) {
            currentDeepLink = null
            return
        }
        Logger2.info("deep-link path: %s", path)
        if ( isSubscriptionRenewal(path) ) {
            // The non-null assertion holds because a non-null path implies a non-null uri.
            createSubscriptionRenewalDeepLink(uri!!)
        }
    }

    /**
     * The leading slash is optional, and this is a prefix match, so both "/railway/abo/renew" and
     * "railway/abo/renew/x" count.
     */
    private fun isSubscriptionRenewal(path: String) = path.removePrefix("/").startsWith("railway/abo/renew")

    fun deepLinkHandled() {
        currentDeepLink = null
    }

    private fun createSubscriptionRenewalDeepLink(uri: Uri) {
        val reservationId = uri.getQueryParameter("reservationId")
        if ( reservationId == null ) {
            Logger2.warn("Deep link contains no reservation-id")
        } else {
            currentDeepLink = DeepLink.SubscriptionRenewal(reservationId)
        }
    }
}
