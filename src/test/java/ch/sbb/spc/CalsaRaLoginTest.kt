package ch.sbb.spc

import calsara.login.EltaTecTaskManager
import calsara.login.OAuthManager
import calsara.login.ScopeSet
import calsara.login.TokenStorage
import app.prefs.CalsaRaRepository
import ch.bls.vbe.utils.RxCalsaRaClient
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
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

    // The app's token call ends quietly when its caller has gone (an HTTP call cancelled while its token is
    // fetched): its failure goes to no one rather than to RxJava's handler, which would end the process.
    @Test
    fun aTokenCallWhoseCallerHasGoneEndsNoProcess() {
        EltaTecClient.initialize(rig.app, rig.settings())
        val undelivered = mutableListOf<Throwable>()
        val started = CountDownLatch(1)
        val finished = CountDownLatch(1)
        // The discovery lookup waits while its lock is held, so the call is still running when its caller goes
        val discoveryLock = OAuthManager::class.java.getDeclaredField("loginMutex").apply { isAccessible = true }.get(OAuthManager) as Mutex
        runBlocking { discoveryLock.lock() }
        var locked = true
        RxJavaPlugins.setErrorHandler { undelivered += it }
        RxJavaPlugins.setScheduleHandler { run -> Runnable { started.countDown(); try { run.run() } finally { finished.countDown() } } }
        try {
            val caller = RxCalsaRaClient(CalsaRaRepository(rig.app)).getToken().subscribe({}, {})
            assertTrue(started.await(10, TimeUnit.SECONDS))
            Thread.sleep(200)
            caller.dispose()
            discoveryLock.unlock()
            locked = false
            assertTrue(finished.await(10, TimeUnit.SECONDS))
            assertEquals(emptyList<Throwable>(), undelivered)
        } finally {
            if (locked) discoveryLock.unlock()
            RxJavaPlugins.reset()
        }
    }
}
