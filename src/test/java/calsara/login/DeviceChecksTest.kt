/*
 * Robolectric tests for the device checks, the reauthentication screen and token storage without a
 * keystore. Each test sets shadow state first: keyguard flags, granted permissions, system
 * features and the fingerprint manager. It then asserts on DeviceSecurity, ScreenLockActivity or
 * TokenStorage. The two reauthentication tests build the intent with ReauthContract and run
 * ScreenLockActivity with it. They read the activity's result back through the same contract,
 * which checks that the request id comes back unchanged together with success.
 */
package calsara.login

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import ch.sbb.spc.ActivityResultObserver
import ch.sbb.spc.ScreenLockActivity
import ch.sbb.spc.Token
import java.security.Security
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** Device checks (screen lock, fingerprint, keystore) on Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun screenLockAndFingerprintFollowTheDevice() {
        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // With the shadow's default keyguard state, the device counts as not secure.
        assertFalse(DeviceSecurity.isDeviceSecure(app))
        // Flipping only the keyguard-secure flag is enough for isDeviceSecure to turn true.
        shadowOf(keyguard).setIsKeyguardSecure(true)
        assertTrue(DeviceSecurity.isDeviceSecure(app))

        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        assertTrue(DeviceSecurity.hasFingerprintPermission(app))

        // The fingerprint feature and detected hardware are both set up, yet with zero enrolled
        // prints hasEnrolledFingerprints stays false; a single print (below) turns it true.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints: ShadowFingerprintManager = Shadow.extract(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        assertFalse(DeviceSecurity.hasEnrolledFingerprints(app))
        fingerprints.setDefaultFingerprints(1)
        assertTrue(DeviceSecurity.hasEnrolledFingerprints(app))
    }

    @Test
    fun screenLockConfirmationAnswersTheReauthentication() {
        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // This test sets the device-secure flag, not the keyguard-secure flag used in the first
        // test.
        shadowOf(keyguard).setIsDeviceSecure(true)
        val contract = ActivityResultObserver.ReauthContract()
        val intent = contract.createIntent(app, ActivityResultObserver.ReauthArgs("req-1", ReauthenticationMethod.DEVICE_SCREENLOCK, "Confirm"))

        val activity = Robolectric.buildActivity(ScreenLockActivity::class.java, intent).setup().get()
        // Setting up the activity starts the confirm-credential screen for a result, and the test
        // intercepts that start here.
        val confirm = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.intent.action)
        // RESULT_OK is fed back as if the user had confirmed, and the activity answers its own
        // caller from it.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, Intent())

        // parseResult returns a nullable response, so the !! fails the test if the activity set no
        // usable result.
        val response = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals("req-1", response.requestId)
        assertTrue(response.success)
    }

    @Test
    fun fingerprintConfirmationAnswersTheReauthentication() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints: ShadowFingerprintManager = Shadow.extract(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        val contract = ActivityResultObserver.ReauthContract()
        val intent = contract.createIntent(app, ActivityResultObserver.ReauthArgs("req-2", ReauthenticationMethod.FINGERPRINT_ONLY, "Touch"))
        val activity = Robolectric.buildActivity(ScreenLockActivity::class.java, intent).setup().get()

        // The shadow reports a successful fingerprint match to the registered callback.
        fingerprints.authenticationSucceeds()
        // Two seconds of main-looper time run any posted or delayed work, so the activity can
        // finish before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        assertTrue(activity.isFinishing)
        val response = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals("req-2", response.requestId)
        assertTrue(response.success)
    }

    @Test
    fun withoutKeystoreTokensStayInMemoryOnly() {
        // With no provider named AndroidKeyStore, TokenStorage cannot set itself up, so
        // isInitialized is false.
        Security.removeProvider("AndroidKeyStore")
        val storage = TokenStorage(app, "no-keystore")
        assertFalse(storage.isInitialized())

        storage.saveTokens(Token(accessToken = "a", refreshToken = "r", expiresInSeconds = 60))

        // The token is still readable, so it is held in memory.
        assertEquals("a", storage.loadToken()!!.accessToken)
        // Nothing was written under oidc_token in the named preferences file.
        assertNull(app.getSharedPreferences("no-keystore", 0).getString("oidc_token", null))
    }
}
