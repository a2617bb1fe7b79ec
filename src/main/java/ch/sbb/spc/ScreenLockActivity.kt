/*
 * Runs one reauthentication per launch and returns its outcome as an activity result. onCreate
 * reads the intent and starts one of two methods. The device-credential prompt answers in
 * onActivityResult. FingerprintDialogFragment gets this activity as its callback. Every outcome
 * passes through onSuccess, onUpdate or onFailure into finishWith, which sets the result and
 * finishes.
 */
package ch.sbb.spc

import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import calsara.login.CalsaRaCallback
import calsara.login.DeviceSecurity
import calsara.login.FingerprintDialogFragment

/**
 * Asks the user to confirm with the screen lock (USE_SCREEN_LOCK) or a fingerprint
 * (USE_FINGERPRINT_LOCK) and answers ActivityResultObserver.ReauthContract with requestId,
 * success, errorCode and message.
 */
class ScreenLockActivity : AppCompatActivity(), CalsaRaCallback {
    /**
     * Stays an empty string when the intent has no REQUEST_ID. It is read again on every create,
     * recreation included, so each reply carries it.
     */
    private var requestId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getStringExtra("REQUEST_ID") ?: ""
        // On recreation the prompt from the first create is still pending, so returning here keeps
        // a rotation from starting a second one.
        if (savedInstanceState != null) {
            return
        }
        val infoText = intent.getStringExtra("SCREEN_LOCK_INO_TEXT")
        when {
            // This case is checked first, so the screen lock wins when both flags are set.
            intent.getBooleanExtra("USE_SCREEN_LOCK", false) -> {
                if (!DeviceSecurity.startDeviceCredentialConfirm(this, REQUEST_SCREEN_LOCK, infoText)) {
                    // With no usable screen lock the activity fails at once and does not wait for
                    // a result.
                    onFailure(requestId, FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "no screen lock")
                }
            }
            intent.getBooleanExtra("USE_FINGERPRINT_LOCK", false) -> {
                val dialog = FingerprintDialogFragment()
                dialog.arguments = Bundle().apply {
                    putString(FingerprintDialogFragment.requestIdKey, requestId)
                    putString(FingerprintDialogFragment.screenLockInfoKey, infoText)
                }
                dialog.setFingerprintListener(this)
                dialog.show(supportFragmentManager, "fingerprint")
            }
            else -> onFailure(requestId, FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "no reauthentication method")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCREEN_LOCK) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccess(requestId)
            } else {
                onFailure(requestId, FingerprintManager.FINGERPRINT_ERROR_CANCELED, "cancelled")
            }
        }
    }

    /**
     * The id passed in is not used; the reply takes the requestId field.
     */
    override fun onSuccess(s: String?) {
        finishWith(true, 0, "")
    }

    /** The fingerprint dialog reports a recognised finger this way (FingerprintListener.onHintReset). */
    override fun onUpdate(s: String?) {
        finishWith(true, 0, "")
    }

    override fun onFailure(s: String?, code: Int, message: CharSequence?) {
        finishWith(false, code, message?.toString() ?: "")
    }

    private fun finishWith(success: Boolean, errorCode: Int, message: String) {
        // The result code is RESULT_OK for failures too, so the caller must read the success extra
        // to learn the outcome.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("requestId", requestId)
            .putExtra("success", success)
            .putExtra("errorCode", errorCode)
            .putExtra("message", message))
        finish()
    }

    companion object {
        private const val REQUEST_SCREEN_LOCK = 4711
    }
}
