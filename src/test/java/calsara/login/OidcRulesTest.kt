/*
 * Tests of the login rules against a fresh CalsaRaRig per test, with OAuthManager set up on the
 * rig's app. They cover caching discovery data and rejecting a foreign issuer, refusing to build a
 * client when no settings are stored, rejecting an unknown authorization code without storing
 * anything, and ending the session once the refresh token is revoked. rig.await blocks until the
 * asynchronous result of the given call arrives.
 */
package calsara.login

import ch.sbb.spc.CalsaRaRig
import ch.sbb.spc.EltaTecClient
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the CalsaRa login rests on: discovery cache and host check, refused codes and revoked tokens. */
@RunWith(RobolectricTestRunner::class)
class OidcRulesTest {
    private lateinit var rig: CalsaRaRig

    @Before
    fun setUp() {
        // The rig has to exist first, because init uses its app.
        rig = CalsaRaRig()
        OAuthManager.init(rig.app, "rules-client")
    }

    @After
    fun tearDown() {
        // Stopping the rig after each test keeps the servers of one test from serving the next.
        rig.stop()
    }

    @Test
    fun discoveryIsCachedAndCheckedAgainstTheLoginHost() {
        val first = rig.await { OAuthManager.getDiscoveryData(rig.settings()) }
        val second = rig.await { OAuthManager.getDiscoveryData(rig.settings()) }
        assertEquals(0, first.errorCode)
        assertEquals(first.discoveryData, second.discoveryData)
        // The two calls caused one discovery request, so the second was answered from the cache.
        assertEquals(1, rig.login.discoveryRequests())

        rig.login.announceIssuer("https://login.other.example")
        // forceDiscoveryRefresh skips the cache, so the new issuer is fetched and then rejected
        // with 40009.
        val foreign = rig.await { OAuthManager.getDiscoveryData(rig.settings(), forceDiscoveryRefresh = true) }
        assertEquals(40009, foreign.errorCode)
    }

    // A client made from the stored settings before any were saved reports that it cannot be made.
    @Test
    fun clientWithoutStoredSettingsCannotBeMade() {
        // No settings have been saved yet in this test.
        assertThrows(InstantiationException::class.java) { EltaTecClient(rig.app, rig.settings().environment) }
    }

    @Test
    fun unknownCodeIsRefusedAndNothingStored() {
        // AuthRequest needs the discovery data, so discovery runs first.
        val discovery = rig.await { OAuthManager.getDiscoveryData(rig.settings()) }.discoveryData!!
        val request = AuthRequest(AuthRequest.RequestType.LOGIN, rig.settings(), discovery, ScopeSet())

        val response = rig.await { OAuthManager.processLoginResponse(request, "no-such-code", 0, null) }

        // invalid_grant on 400 is reported as 30002
        assertEquals(30002, response.errorCode)
        assertNull(response.accessToken)
        // The sanitized token is null, so the refused code left no token behind.
        assertNull(OAuthManager.getSanitizedToken())
    }

    @Test
    fun revokedRefreshTokenEndsTheSession() {
        val client = EltaTecClient.initialize(rig.app, rig.settings())
        rig.signIn(client)
        // The tokens are read from the storage named client-1, and the !! fails the test if
        // sign-in stored none.
        val refreshToken = TokenStorage(rig.app, "client-1").loadToken()!!.refreshToken!!
        val revoke = URL(rig.login.baseUrl() + "/revoke").openConnection() as HttpURLConnection
        revoke.requestMethod = "POST"
        revoke.doOutput = true
        revoke.outputStream.use { it.write("token=$refreshToken".toByteArray()) }
        assertEquals(200, revoke.responseCode)

        // The refresh is forced, so it reaches the login server with the revoked token and fails
        // with 30003.
        val refreshed = rig.await { EltaTecTaskManager.getToken(true) }
        assertEquals(30003, refreshed.errorCode)
        // The stored tokens were cleared: no token any more.
        assertEquals(30001, rig.await { EltaTecTaskManager.getToken(false) }.errorCode)
    }
}
