/*
 * Shows a fingerprint prompt as a dialog and relays its outcomes to a CalsaRaCallback. onCreate
 * reads the request id and info text from the arguments and picks dark or light mode.
 * onViewCreated builds a FingerprintUiHelper bound to the icon and status views, and onResume and
 * onPause start and stop it. The cancel button, a helper error and a dismissal each report a
 * failure. shouldNotifyCancel, cleared by every explicit callback, keeps a dismissal from
 * reporting again afterwards. setFingerprintListener must be called before any of these paths
 * runs.
 */
package calsara.login

import android.content.DialogInterface
import android.content.res.Configuration
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.DialogFragment
import ch.sbb.spc.R
import databinding.FingerprintBinding

/**
 * Hosts the fingerprint prompt and reports exactly one outcome per request to the
 * CalsaRaCallback, tagged with requestId.
 */
internal class FingerprintDialogFragment : DialogFragment(), FingerprintListener {
    /**
     * Passed as the crypto object to startListening on every resume.
     */
    private var authCallback: FingerprintManagerCompat.CryptoObject? = null

    /**
     * Stays false when the night mode is undefined.
     */
    private var darkMode: Boolean = false
    private var uiHelperBuilder: FingerprintUiHelper.FingerprintUiHelperFactory? = null
    private lateinit var fingerprintManager: FingerprintManagerCompat

    private lateinit var fingerprintUIHelper: FingerprintUiHelper

    /**
     * Lateinit: any outcome reported before setFingerprintListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fingerprintListener: CalsaRaCallback

    private var requestId: String? = null

    private var screenLockInfoText: String? = null

    private var binding: FingerprintBinding? = null

    /**
     * True until the first cancel, error or hint reset, and onDismiss reports a cancellation only
     * while it is still true.
     */
    private var shouldNotifyCancel = true

    /**
     * Shows progress, stops the sensor and reports FINGERPRINT_ERROR_CANCELED with no message, but
     * leaves dismissal to the caller.
     */
    private fun cancelAuthentication() {
        shouldNotifyCancel = false
        binding?.progressBar?.visibility = View.VISIBLE
        fingerprintUIHelper.stopListening()
        fingerprintListener.onFailure(requestId, FingerprintManager.FINGERPRINT_ERROR_CANCELED, null)
    }

    /**
     * Throws outside the view lifetime, that is before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): FingerprintBinding = binding!!

    /**
     * Dark mode gives white text and hint, the dark background color and the dark icon. Light mode
     * gives black text, a white background (the same white resource), the hint color resource and
     * the light icon.
     */
    private fun applyThemeColors() {
        val lightTextColor = ResourcesCompat.getColor(resources, R.color.calsara_white, null)
        val darkTextColor = ResourcesCompat.getColor(resources, R.color.calsara_black, null)
        val textColor = if (darkMode) lightTextColor else darkTextColor
        val background = if (darkMode) {
            ResourcesCompat.getColor(resources, R.color.calsara_darkmode_background, null)
        } else {
            lightTextColor
        }

        val hintColor =
            if (!darkMode) {
                ResourcesCompat.getColor(
                    resources,
                    R.color.calsara_fingerprint_hint_color,
                    null
                )
            } else {
                lightTextColor
            }

        requireBinding().fingerprintIcon.setImageDrawable(
            androidx.core.content.res.ResourcesCompat.getDrawable(
                resources,
                if (darkMode) {
                    R.drawable.ic_fingerprint_with_background_darkmode
                }
                else {
                    R.drawable.ic_fingerprint_with_background_lightmode
                },
                null
            )
        )
        requireBinding().screenLockInfo.setTextColor(textColor)
        requireBinding().cancelButton.setTextColor(textColor)
        requireBinding().background.setBackgroundColor(background)
        requireBinding().fingerprintStatus.setTextColor(hintColor)
    }

    /**
     * After this, dismissing the dialog no longer reports a cancellation.
     */
    override fun onHintReset() {
        shouldNotifyCancel = false
        fingerprintListener.onUpdate(requestId)
    }

    /**
     * Uses the same steps as cancelAuthentication but forwards the helper's own code and message.
     */
    override fun onError(errorCode: Int, errString: CharSequence?) {
        shouldNotifyCancel = false
        binding?.progressBar?.visibility = View.VISIBLE
        fingerprintUIHelper.stopListening()
        fingerprintListener.onFailure(requestId, errorCode, errString)
    }

    fun setFingerprintListener(fingerprintListener: CalsaRaCallback) {
        this.fingerprintListener = fingerprintListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its callback and request id, across activity recreation.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog)
        // requireArguments throws if the fragment was created without arguments. A missing key
        // yields null.
        requestId = requireArguments().getString(requestIdKey)
        screenLockInfoText = requireArguments().getString(screenLockInfoKey)

        // The mask isolates the night bits of uiMode, so other mode flags do not affect the
        // choice.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> darkMode = false
            Configuration.UI_MODE_NIGHT_YES -> darkMode = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog attaches the root view.
        binding = FingerprintBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views. Later binding?. calls in callbacks then do
        // nothing.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a dismissal with no earlier outcome reaches the callback, which prevents a second
        // report for the same request.
        if (shouldNotifyCancel) {
            // Dismissed without a result: stop listening and report it
            fingerprintUIHelper.stopListening()
            fingerprintListener.onFailure(requestId, FingerprintManager.FINGERPRINT_ERROR_CANCELED, null)
        }
    }

    // region fragment life cycle
    override fun onPause() {
        super.onPause()
        // Releases the sensor while the dialog is not in the foreground. onResume starts it again.
        fingerprintUIHelper.stopListening()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume. It runs after onViewCreated, so both the binding and the
        // helper exist here.
        requireBinding().screenLockInfo.text = screenLockInfoText
        fingerprintUIHelper.startListening(authCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog!!.setTitle(getString(R.string.sign_in))
        requireBinding().cancelButton.setOnClickListener { cancelAuthentication() }
        applyThemeColors()

        // The helper is created here, before the first onResume uses it.
        fingerprintManager = FingerprintManagerCompat.from(requireActivity())
        uiHelperBuilder = FingerprintUiHelper.FingerprintUiHelperFactory(fingerprintManager)
        fingerprintUIHelper = uiHelperBuilder!!.create(
            requireBinding().fingerprintIcon,
            requireBinding().fingerprintStatus,
            this
        )
    }
    // endregion

    companion object {
        /**
         * Argument keys read in onCreate. Callers must put the request id and info text under
         * them.
         */
        internal val requestIdKey = "REQUEST_ID"
        internal val screenLockInfoKey = "SCREEN_LOCK_INO_TEXT"
    }
}
