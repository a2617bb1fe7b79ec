/*
 * Static helpers that check device security and fingerprint support and launch the system
 * credential confirmation screen. Each check reads the API level or a system service on demand and
 * keeps no state.
 */
package calsara.login

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import ch.sbb.spc.R

internal object DeviceSecurity {
    @JvmStatic
    fun hasFingerprintPermission(context: Context?): Boolean {
        // Below API 23 permissions are granted at install, so the check returns true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(context!!, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    @JvmStatic
    fun hasEnrolledFingerprints(context: Context?): Boolean {
        // A null context throws here; true needs both the hardware and at least one enrolled
        // fingerprint.
        val fingerprintManager = FingerprintManagerCompat.from(context!!)
        return fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
    }

    @JvmStatic
    fun isLollipopOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    @JvmStatic
    fun isDeviceSecure(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // True when the lock screen needs a PIN, pattern, password or SIM unlock.
        return keyguardManager.isKeyguardSecure
    }

    /*
     * Starts the system screen to confirm the device credentials.
     * Returns false if no confirmation intent is available.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @JvmStatic
    fun startDeviceCredentialConfirm(activity: Activity, requestCode: Int, screenLockInfoText: String?): Boolean {

        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // No intent is returned when no secure lock is set; that case yields false and starts
        // nothing.
        val intent = keyguardManager.createConfirmDeviceCredentialIntent(activity.getString(R.string.screen_lock_title), screenLockInfoText) ?: return false

        // The outcome arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
        return true
    }

}
