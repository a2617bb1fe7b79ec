package app.paymentsettings

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ch.bls.vbe.R
import ch.bls.vbe.utils.ui.dialogs.DialogAction

/**
 * The actions of the payment settings screen (paymentSettingsFragment in tab_profile_nav_graph): the
 * multiple action dialog and the info dialog, with their arguments.
 */
class PaymentSettingsFragmentDirections private constructor() {

    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    companion object {
        fun toMultipleActionDialog(title: String, message: String, actions: Array<DialogAction>): NavDirections =
            Action(
                R.id.action_paymentSettingsFragment_to_multipleActionDialog,
                bundleOf("title" to title, "message" to message, "actions" to actions)
            )

        fun toInfoDialog(title: String, message: String): NavDirections =
            Action(R.id.action_paymentSettingsFragment_to_infoDialog, bundleOf("title" to title, "message" to message))
    }
}
