package ch.bls.vbe.features.ticket

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ch.bls.vbe.R
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import ch.bls.vbe.utils.ui.dialogs.Validator

/**
 * The ticket detail's navigation actions (tab_tickets_nav_graph, ticketFragment): the rename input
 * dialog, the error dialog and the refund confirmation. The bundles carry the keys the dialogs'
 * args read (SingleInputDialogArgs: title, message, hint, action, validator; InfoDialogArgs: title,
 * message; MultipleActionDialogArgs: title, message, actions).
 */
class TicketFragmentDirections private constructor() {

    private class Action(private val id: Int, private val args: Bundle) : NavDirections {
        override val actionId: Int
            get() = id
        override val arguments: Bundle
            get() = args
    }

    companion object {
        fun actionTicketFragmentToSingleInputDialog(
            title: String,
            message: String,
            defaultInput: String,
            action: DialogAction,
            inputValidator: Validator
        ): NavDirections = Action(
            R.id.action_ticketFragment_to_singleInputDialog,
            bundleOf(
                "title" to title,
                "message" to message,
                "hint" to defaultInput,
                "action" to action,
                "validator" to inputValidator
            )
        )

        fun actionTicketsFragmentToInfoDialog(title: String, message: String): NavDirections = Action(
            R.id.action_ticketFragment_to_infoDialog,
            bundleOf("title" to title, "message" to message)
        )

        fun actionTicketsFragmentToMultipleActionDialog(
            title: String,
            message: String,
            actions: Array<DialogAction>
        ): NavDirections = Action(
            R.id.action_ticketFragment_to_multipleActionDialog,
            bundleOf("title" to title, "message" to message, "actions" to actions)
        )
    }
}
