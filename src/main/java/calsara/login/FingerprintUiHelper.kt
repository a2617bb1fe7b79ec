/*
 * Drives a fingerprint prompt's icon and text from FingerprintManagerCompat callbacks and forwards
 * results to a FingerprintListener. startListening checks for hardware and enrolled fingerprints,
 * then authenticates with a new CancellationSignal. stopListening cancels that signal and sets
 * selfCancelled, so delayed callbacks no longer reach the listener. Failures, help and errors show
 * a warning that resetRunnable clears after 1600 ms. Success shows the success state and calls
 * onHintReset after 1300 ms. Instances are created only through FingerprintUiHelperFactory, which
 * holds the manager.
 */
package calsara.login

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import ch.sbb.spc.R
import org.slf4j.LoggerFactory

class FingerprintUiHelper private constructor(private val fingerprintManager: FingerprintManagerCompat,
                                              private val icon: ImageView,
                                              private val errorTextView: TextView,
                                              private val listener: FingerprintListener) : FingerprintManagerCompat.AuthenticationCallback() {
    companion object {
        private val LOG = LoggerFactory.getLogger(FingerprintUiHelper::class.java)
        // The time in ms to wait before updating UI after an error
        private const val resetDelayMillis: Long = 1600
        /**
         * Delay in ms between showing success and calling onHintReset.
         */
        private const val successDelayMillis: Long = 1300
    }

    /**
     * Captured at construction, so resets restore the icon and text colour the views had when the
     * helper was created.
     */
    private val defaultIcon: Drawable = icon.drawable
    private val defaultTextColor: Int = errorTextView.currentTextColor
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Set by stopListening and cleared by startListening; the delayed callbacks check it so that a
     * cancelled session reports nothing to the listener.
     */
    private var selfCancelled: Boolean = false
    /**
     * Kept as one instance so removeCallbacks can cancel a pending reset before another is posted
     * or on success.
     */
    private val resetRunnable: Runnable = Runnable { this.resetTextAndIcon() }

    class FingerprintUiHelperFactory(private val fingerprintManager: FingerprintManagerCompat) {

        fun create(icon: ImageView, errorTextView: TextView, listener: FingerprintListener) : FingerprintUiHelper {
            return FingerprintUiHelper(fingerprintManager, icon, errorTextView, listener)
        }
    }

    private fun resetTextAndIcon() {
        errorTextView.setTextColor(defaultTextColor)
        errorTextView.text = errorTextView.resources.getString(R.string.fingerprint_hint)
        icon.setImageDrawable(defaultIcon)
    }

    private fun notifyErrorIfNotSelfCancelled(errorCode: Int, errString: CharSequence) {
        if (!selfCancelled) {
            listener.onError(errorCode, errString)
        }
    }

    /**
     * Calls onHintReset only if listening was not stopped in the meantime.
     */
    private fun notifyResetIfNotCancelled() {
        if (!selfCancelled) {
            listener.onHintReset()
        }
    }

    private fun showError(error: CharSequence) {
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        errorTextView.text = error
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorTextView.setTextColor(
                    errorTextView.resources.getColor(R.color.calsara_fingerprint_warning_color, null))
        } else {
            @Suppress("DEPRECATION")
            errorTextView.setTextColor(
                    errorTextView.resources.getColor(R.color.calsara_fingerprint_warning_color))
        }
        // Removing first restarts the timer, so repeated errors keep the warning visible until
        // 1600 ms after the last one.
        errorTextView.removeCallbacks(resetRunnable)
        errorTextView.postDelayed(resetRunnable, resetDelayMillis)
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        LOG.error("fingerprint authentication error")
        // Errors arriving after stopListening are neither shown nor forwarded.
        if (!selfCancelled) {
            showError(errString)
            // The flag is checked again after the delay, since stopListening may run in between;
            // the error stays on screen for 1600 ms before the listener hears of it.
            icon.postDelayed({ notifyErrorIfNotSelfCancelled(errMsgId, errString) }, resetDelayMillis)
        }
    }

    override fun onAuthenticationFailed() {
        LOG.error("fingerprint authentication failed")
        showError(icon.resources.getString(R.string.fingerprint_not_recognized))
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        LOG.info("fingerprint authentication help")
        showError(helpString)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
        LOG.info("fingerprint authentication ok")
        // A pending reset is removed so it cannot overwrite the success state.
        errorTextView.removeCallbacks(resetRunnable)
        icon.setImageResource(R.drawable.ic_fingerprint_success)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorTextView.setTextColor(
                    errorTextView.resources.getColor(R.color.calsara_fingerprint_success_color, null))
        } else {
            @Suppress("DEPRECATION")
            errorTextView.setTextColor(
                    errorTextView.resources.getColor(R.color.calsara_fingerprint_success_color))
        }
        errorTextView.text = errorTextView.resources.getString(R.string.fingerprint_success)
        // The listener learns of success only through this onHintReset call, which is skipped if
        // stopListening runs within the 1300 ms.
        icon.postDelayed({ notifyResetIfNotCancelled() }, successDelayMillis)
    }

    fun isFingerprintAvailable() : Boolean {
        val isAvailable = fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
        LOG.info("fingerprint isAvailable $isAvailable")
        return isAvailable
    }

    /**
     * Does nothing when isFingerprintAvailable is false, and the listener then gets no callback.
     */
    fun startListening(cryptoObject: FingerprintManagerCompat.CryptoObject?) {
        if (!isFingerprintAvailable()) {
            return
        }

        LOG.info("listen fingerprint authentication")
        cancellationSignal = CancellationSignal()
        // Cleared before authenticate so callbacks from this new session are reported again.
        selfCancelled = false
        // flags = 0
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal!!, this, null)
        icon.setImageDrawable(defaultIcon)
    }

    /**
     * Does nothing when not listening; because the signal is nulled, a second call also does
     * nothing.
     */
    fun stopListening() {
        LOG.info("stop fingerprint authentication")
        if (null != cancellationSignal) {
            // Set before cancel, so callbacks that follow the cancellation already see it.
            selfCancelled = true
            cancellationSignal!!.cancel()
            cancellationSignal = null
        }
    }
}
