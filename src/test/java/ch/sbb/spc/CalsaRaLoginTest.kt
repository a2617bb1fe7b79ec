package ch.sbb.spc

import calsara.login.EltaTecTaskManager
import calsara.login.OAuthManager
import calsara.login.ScopeSet
import calsara.login.TokenStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in with CalsaRa (OIDC) as the app does it through EltaTecClient. */
@RunWith(RobolectricTestRunner::class)
class CalsaRaLoginTest {
    private lateinit var rig: CalsaRaRig

    @Before
    fun setUp() {
        rig = CalsaRaRig()
    }

    @After
    fun tearDown() {
        rig.stop()
    }

    @Test
    fun loginUserinfoRefreshAndLogout() {
        val client = EltaTecClient.initialize(rig.app, rig.settings())

        // Sign-in: discovery, authorize in the custom tab, redirect back, code for tokens.
        val pending = rig.start { client.requestLogin(ScopeSet()) }
        rig.runCustomTab(rig.awaitLaunch()) { page -> rig.followAuthorize(page) }
        val login = rig.finish(pending)
        assertEquals(0, login.errorCode)
        assertTrue(login.accessToken!!.startsWith("user-1."))
        assertEquals("user-1", OAuthManager.getSubject())
        assertEquals("Anna", client.user!!.firstName)
        // Kept in the encrypted token storage (keystore-backed preferences), not only in memory.
        val prefs = rig.app.getSharedPreferences("client-1", 0)
        assertNotNull(prefs.getString("oidc_token", null))

        val userInfo = rig.await { client.requestUserInfo() }
        assertEquals(0, userInfo.errorCode)
        assertEquals("user-1", userInfo.userInfo!!.subject)
        assertEquals(UserInfoGender.FEMALE, userInfo.userInfo!!.gender)

        val refreshed = rig.await { EltaTecTaskManager.getToken(true) }
        assertEquals(0, refreshed.errorCode)
        assertNotEquals(login.accessToken, refreshed.accessToken)

        val refreshToken = TokenStorage(rig.app, "client-1").loadToken()!!.refreshToken!!
        val logout = rig.await { client.requestLogout() }
        assertEquals(0, logout.errorCode)
        assertNull(OAuthManager.getSanitizedToken())
        // The refresh token is revoked in the background at the stand-in.
        repeat(200) { if (!rig.login.isRevoked(refreshToken)) Thread.sleep(10) }
        assertTrue(rig.login.isRevoked(refreshToken))
        val afterLogout = rig.await { client.requestToken() }
        assertEquals(30001, afterLogout.errorCode)
    }
}
