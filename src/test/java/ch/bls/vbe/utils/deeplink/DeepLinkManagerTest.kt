/*
 * Robolectric tests of DeepLinkManager. A renewal link with a reservationId becomes a pending
 * SubscriptionRenewal until deepLinkHandled clears it. Later intents either leave that pending
 * link as it is or drop it.
 */
package ch.bls.vbe.utils.deeplink

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which links the launcher keeps as the pending renewal link. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkManagerTest {

    /**
     * A VIEW intent that carries the URI as its data.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun renewalLinkKeepsItsRenewalIdUntilHandled() {
        val manager = DeepLinkManager()
        manager.extractDeepLink(link("https://transit.example/railway/abo/renew?reservationId=REN-1001"))
        assertEquals(DeepLink.SubscriptionRenewal("REN-1001"), manager.currentDeepLink)
        manager.deepLinkHandled()
        assertNull(manager.currentDeepLink)
    }

    @Test
    fun otherPathsAndRenewalLinksWithoutIdKeepThePendingLink() {
        val manager = DeepLinkManager()
        manager.extractDeepLink(link("https://transit.example/railway/abo/renew?reservationId=REN-1001"))
        // The same path without a reservationId, and then a reservationId on another path: neither
        // one replaces REN-1001.
        manager.extractDeepLink(link("https://transit.example/railway/abo/renew"))
        manager.extractDeepLink(link("https://transit.example/railway/tickets?reservationId=REN-2"))
        assertEquals(DeepLink.SubscriptionRenewal("REN-1001"), manager.currentDeepLink)
        // a start without a link (the launcher icon) drops it
        manager.extractDeepLink(Intent(Intent.ACTION_MAIN))
        assertNull(manager.currentDeepLink)
    }
}
