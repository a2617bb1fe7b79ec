/*
 * Drives CalsaRa Mobile end to end through a CalsaRaRig: linking a card, accepting the terms and
 * activating, account status, the stored security element, the card views and deactivation. Each
 * test calls setUp itself instead of relying on @Before, so it can choose maxActivations; setUp
 * initializes the login client, builds the mobile client on it and signs in, keeping the access
 * token. Manager calls run through rig.await on the IO dispatcher while the main looper is idled.
 * Cards and extra devices are set up directly at rig.mobile, and the tests then check what the
 * manager reports and stores and what CalsaRaMobileView draws.
 */
package ch.sbb.spc

import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileTaskManager
import calsara.login.MainMenuItem
import calsara.login.MobileAccountStatus
import calsara.login.revoke
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Link a card, activate CalsaRa Mobile, status, security element, card views, remote deactivation. */
@RunWith(RobolectricTestRunner::class)
class CalsaRaMobileTest {
    private lateinit var rig: CalsaRaRig
    private lateinit var client: EltaTecClient
    private lateinit var token: String
    /**
     * These are getters, so each use reads the current singleton and settings rather than values
     * captured when the test class was built.
     */
    private val manager get() = CalsaRaMobileManager.instance
    private val settings get() = CalsaRaMobileTaskManager.getSettings()

    /**
     * tearDown calls rig.stop() on the lateinit rig, so every test has to call this first.
     */
    private fun setUp(maxActivations: Int = 2) {
        rig = CalsaRaRig(maxActivations)
        // As CalsaraModule does: the login client, then the mobile client built on it.
        client = EltaTecClient.initialize(rig.app, rig.settings())
        // The mobile client is built on the login client, so the login client has to be
        // initialized first.
        CalsaRaMobileClient.initialize(rig.app, client)
        // The token is reused by every status, activate and deactivate call in the test.
        token = rig.signIn(client)
    }

    @After
    fun tearDown() {
        rig.stop()
    }

    /**
     * The card is linked to "user-1", the user the rig signs in as.
     */
    private fun linkCard() = rig.mobile.linkCard("user-1", "123456789", "C-100", "Anna", "Muster", "01.04.1990")

    /**
     * The status is read with the test's own token and null as the third argument; !! fails the
     * test if no response comes back.
     */
    private fun status() = rig.await { manager.checkCalsaRaMobileAccountStatus(settings, token, null) }!!.accountStatus

    /** Accepts the terms in CalsaRaMobileAGBActivity once its page has loaded. */
    private fun activateWithTerms(): Int {
        // The call is started before awaitLaunch because showAgbIfNeeded waits for the terms
        // activity's result, and rig.start first discards earlier recorded launches.
        val agb = rig.start { manager.showAgbIfNeeded("https://agb.calsara.example/mobile") }
        val launched = rig.awaitLaunch()
        // The activity is built from the launched intent so it gets the terms URL the manager
        // passed to it.
        val controller = Robolectric.buildActivity(CalsaRaMobileAGBActivity::class.java, launched.intent).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.agb_webview)
        // Only the prefix is checked, because the lang value that follows is not fixed by the
        // test.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://agb.calsara.example/mobile?type=short&lang="))
        // The WebView client's onPageFinished is called directly to mark the page as loaded before
        // the next button is pressed.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        activity.findViewById<View>(R.id.next_button).performClick()
        // The activity's result code and intent are handed back to the host's result registry,
        // which lets showAgbIfNeeded finish with true.
        shadowOf(rig.host).receiveResult(launched.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(rig.finish(agb))
        // Activation runs only after the terms have been accepted; a return value of 0 means it
        // succeeded.
        return rig.await { manager.activate(settings, token) }!!.errorCode
    }

    @Test
    fun linkCardThroughTheAccountPage() {
        setUp()
        assertEquals(MobileAccountStatus.NO_SWISSPASSCARD, status())

        val page = rig.start { client.openCalsaRa(MainMenuItem.LINK_CARD_MANAGEMENT) }
        // The browse lambda returns null, which the rig treats as the user closing the tab without
        // a redirect.
        rig.runCustomTab(rig.awaitLaunch()) { uri ->
            // The page opens through the logout and SSO URLs with an SSO ticket, ending on the link-card page.
            assertTrue(uri.toString().startsWith(rig.login.baseUrl() + "/logout"))
            // The logout URL carries the SSO URL in its Location parameter, and that SSO URL
            // carries the link-card page in its own Location parameter.
            val sso = android.net.Uri.parse(uri.getQueryParameter("Location"))
            assertNotNull(sso.getQueryParameter("sso_ticket"))
            assertTrue(sso.getQueryParameter("Location")!!.startsWith(rig.login.baseUrl() + "/account/link-card"))
            linkCard() // what the user does on that page
            null // then closes the tab
        }
        assertEquals(0, rig.finish(page).errorCode)

        assertEquals(MobileAccountStatus.ACTIVATION_POSSIBLE, status())
    }

    @Test
    fun activateWithTermsAcceptedAndFetchSecurityElement() {
        setUp()
        linkCard()
        assertEquals(MobileAccountStatus.ACTIVATION_POSSIBLE, status())

        assertEquals(0, activateWithTerms())

        assertTrue(manager.isAgbAccepted())
        assertTrue(manager.isFullyActivated())
        // single() also checks that activation registered exactly one device.
        val device = rig.mobile.devicesOf("user-1").single()
        assertEquals(device.virtualCardId, manager.virtualCard!!.virtualCardId)
        // The stored element holds the linked card's number, the customer's last name and a photo
        // id; the QR code is built from the element together with the virtual card, the barcode
        // from the element alone.
        val element = manager.getStoredSecurityElement()!!
        assertEquals("123456789", element.card!!.sNumber)
        assertEquals("Muster", element.customer!!.lastname)
        assertNotNull(element.photo!!.photoId)
        assertNotNull(manager.createQrCode(element, manager.virtualCard))
        assertNotNull(manager.createBarcode(element))
    }

    /** The service asks the login stand-in whose token it is: a made-up or a revoked token gets no account status. */
    @Test
    fun statusRefusedForAnUnknownOrRevokedToken() {
        setUp()
        linkCard()
        assertEquals(MobileAccountStatus.ACTIVATION_POSSIBLE, status())

        // The made-up token has the "user-1." shape but is unknown to the login server, so the
        // status call gets a 401 and no status.
        val madeUp = rig.await { manager.checkCalsaRaMobileAccountStatus(settings, "user-1.made-up", null) }!!
        assertNull(madeUp.accountStatus)
        assertEquals("AccountStatus http error 401", madeUp.developerErrorMessage)
        // After revocation the same token that worked a moment earlier is refused in the same way.
        rig.login.revoke(token)
        assertEquals("AccountStatus http error 401",
            rig.await { manager.checkCalsaRaMobileAccountStatus(settings, token, null) }!!.developerErrorMessage)
    }

    @Test
    fun tooManyActivationsReported() {
        setUp(maxActivations = 1)
        linkCard()
        // With maxActivations set to 1, this extra device already uses up the only allowed
        // activation.
        rig.mobile.addDevice("user-1", "other-carrier")

        assertEquals(MobileAccountStatus.TOO_MANY_ACTIVATION, status())
        val result = rig.await {
            // Marking the terms as accepted here skips the terms activity, so activate reaches the
            // service and gets the activation-limit error.
            manager.setAgbAccepted(true)
            manager.activate(settings, token)
        }!!
        assertEquals(50003, result.errorCode)
        assertEquals(rig.app.getString(R.string.error_spm_register_429), result.userErrorMessage)
        assertFalse(manager.isFullyActivated())
    }

    @Test
    fun cardViewShowsTheUsersCard() {
        setUp()
        linkCard()
        assertEquals(0, activateWithTerms())

        val view = CalsaRaMobileView(rig.host)
        rig.host.setContentView(view)
        // Idling 50 times lets chains of posted work, such as loading the card and then drawing
        // it, run to the end.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle() }

        val front = view.findViewById<CalsaRaMobileCardFrontView>(R.id.front)
        assertEquals(View.VISIBLE, front.findViewById<ImageView>(R.id.qr_image).visibility)
        assertNotNull(front.findViewById<ImageView>(R.id.qr_image).drawable)
        assertNotNull(front.findViewById<ImageView>(R.id.photo).drawable)
        val back = view.findViewById<CalsaRaMobileBackView>(R.id.back)
        assertEquals("Muster", back.findViewById<TextView>(R.id.last_name).text.toString())
        assertEquals("123456789", back.findViewById<TextView>(R.id.s_number).text.toString())
        assertNotNull(back.findViewById<ImageView>(R.id.barcode_image).drawable)
        // The pager shows the front; turned to its second page, the back.
        assertTrue(front.getGlobalVisibleRect(Rect()))
        assertFalse(back.getGlobalVisibleRect(Rect()))
        view.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, false)
        assertTrue(back.getGlobalVisibleRect(Rect()))
    }

    // Without a usable card the pager has only the front: there is no back page to turn to.
    @Test
    fun cardViewWithoutAUsableCardShowsOnlyTheFront() {
        setUp()
        val view = CalsaRaMobileView(rig.host)
        rig.host.setContentView(view)
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle() }

        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        pager.setCurrentItem(1, false)
        // The request for item 1 is ignored because the pager holds a single page.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun deactivateRemovesTheDeviceAtTheService() {
        setUp()
        linkCard()
        assertEquals(0, activateWithTerms())

        assertEquals(0, rig.await { manager.deactivate(settings, token, true) }!!.errorCode)

        // Deactivation removes the device at the service and clears the local activation, which
        // puts the status back to ACTIVATION_POSSIBLE.
        assertTrue(rig.mobile.devicesOf("user-1").isEmpty())
        assertFalse(manager.isFullyActivated())
        assertEquals(MobileAccountStatus.ACTIVATION_POSSIBLE, status())
    }

    @Test
    fun remoteDeactivationBroadcastDeletesLocalCardData() {
        setUp()
        linkCard()
        assertEquals(0, activateWithTerms())

        rig.app.sendBroadcast(CalsaraMobileBroadcastReceiver.createIntent(rig.app, "client-1"))
        // Polls for up to 200 rounds, idling the main looper and sleeping only while the security
        // element is still stored.
        repeat(200) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (manager.getStoredSecurityElement() != null) Thread.sleep(10)
        }

        // The broadcast clears the stored element, the virtual card id, the accepted terms and the
        // full activation.
        assertNull(manager.getStoredSecurityElement())
        assertTrue(manager.virtualCard!!.virtualCardId.isNullOrEmpty())
        assertFalse(manager.isAgbAccepted())
        assertFalse(manager.isFullyActivated())
    }
}
