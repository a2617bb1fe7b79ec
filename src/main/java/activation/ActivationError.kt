package activation

import androidx.annotation.StringRes
import ch.bls.vbe.R

/**
 * Why a CalsaRa Mobile step failed. [code] is the message the error screen shows: the CalsaRa
 * screens pass it on as the "error" argument of calsaRaMobileErrorFragment.
 */
enum class ActivationError(@StringRes val code: Int) {
    LINKING_FAILED(R.string.calsara_mobile_link_card_error),
    ACTIVATION_FAILED(R.string.calsara_mobile_activate_device_error),
    UNSPECIFIED(R.string.calsara_mobile_general_error)
}
