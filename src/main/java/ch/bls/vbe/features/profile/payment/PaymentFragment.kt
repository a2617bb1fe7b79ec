/*
 * Shows the payment settings screen and turns user actions into view-model calls or dialog
 * navigations. RootContent draws a Scaffold whose body reads PaymentViewModel state, then handles
 * each pending event: it shows a snackbar or an info dialog, then removes the event by id. The
 * edit and delete taps open a multiple-action dialog through navigator. Each action carries a
 * result key. onViewCreated registers listeners for those keys, so a confirmed delete or email
 * edit comes back to the view model by way of fragment results.
 */
package ch.bls.vbe.features.profile.payment

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.compose.components.BlsAppBar
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import kotlinx.coroutines.launch
import payment.composables.PaymentScreenContent
import app.paymentsettings.PaymentFragmentBase
import app.paymentsettings.PaymentSettingsFragmentDirections

class PaymentFragment : PaymentFragmentBase() {

    /**
     * Scoped to this fragment through viewModels(), so the same instance outlives recomposition
     * and view recreation while the fragment lives.
     */
    private val viewModel: PaymentViewModel by viewModels()

    @Composable
    override fun RootContent() {
        // remember keeps the snackbar state across recompositions, and the coroutine scope is tied
        // to this composition, so launched snackbars are cancelled when it leaves.
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()

        Scaffold(
            topBar = {
                BlsAppBar(
                    title = stringResource(R.string.payment_overview_title),
                    onNavigateUp = { findNavController().navigateUp() },
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) {
            // onEditEmail and onAddEmail read contactEmailAddress again when tapped rather than
            // using the value captured here, so they pass the address current at tap time.
            PaymentScreenContent(
                modifier = Modifier.fillMaxHeight(),
                paymentMethods = viewModel.getState().paymentMethods,
                isLoading = viewModel.getState().showLoading,
                sendReceipt = viewModel.getState().isReceiptsByEmailActive,
                selectedAlias = viewModel.getState().defaultPaymentAlias,
                email = viewModel.getState().contactEmailAddress,
                onSelect = { viewModel.setDefaultPaymentMethod(it) },
                onEdit = { showDeletePaymentDialog(it) },
                onAddPaymentMethod = { viewModel.startPaymentRegistration(requireActivity()) },
                onEditEmail = { showCalsaRaDialog(viewModel.getState().contactEmailAddress) },
                onAddEmail = { showCalsaRaDialog(viewModel.getState().contactEmailAddress) },
            )

            // Each pending event is handled once and then reported as consumed
            for (event in viewModel.getState().events) {
                // A ShowDatatransError event is answered with the Twint-not-installed info dialog.
                when (event) {
                    is PaymentViewModel.PaymentEvent.ShowDatatransError -> {
                        showTwintNotInstalledDialog()
                    }

                    is PaymentViewModel.PaymentEvent.ShowSnackBar -> {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                        // launched coroutine and the loop can move on to remove the event straight
                        // away.
                        scope.launch {
                            snackbarHostState.showSnackbar(getString(event.stringResId))
                        }
                    }
                }
                viewModel.removeEvent(event.id)
            }
        }
    }

    private fun showCalsaRaDialog(emailAddress: String?) {
        // Only a null address picks the missing-email key, title and text; a non-null address,
        // even an empty one, takes the normal branch.
        val resultKey = if (emailAddress == null) {
            "RESULT_KEY_NAVIGATE_TO_CALSARA_MISSING_EMAIL"
        } else {
            "RESULT_KEY_NAVIGATE_TO_CALSARA"
        }

        val primaryText = if (emailAddress == null) {
            getString(R.string.profile_missing_email_dialog_title)
        } else {
            getString(R.string.profile_email_dialog_title)
        }

        val infoText = if (emailAddress == null) {
            getString(R.string.profile_missing_email_dialog_text)
        } else {
            getString(R.string.profile_email_dialog_text)
        }

        // There is a single button, and its result key decides which fragment result the dialog
        // reports; onViewCreated listens only for RESULT_KEY_NAVIGATE_TO_CALSARA.
        val actions = arrayOf(
            DialogAction(
                text = getString(R.string.profile_email_dialog_action),
                actionResultKey = resultKey,
            ),
        )

        navigator.navigate(
            PaymentSettingsFragmentDirections.toMultipleActionDialog(
                title = primaryText,
                message = infoText,
                actions = actions,
            )
        )
    }

    private fun showDeletePaymentDialog(paymentMethod: PaymentMethod) {
        // For a method named "Visa" with maskedCC "****1234", the message is a newline, then "Visa
        // ****1234", then a blank line, then the delete warning text.
        val infoText = buildString {
            append("\n")
            append(paymentMethod.name)
            append(" ")
            append(paymentMethod.maskedCC)
            append("\n\n")
            append(getString(R.string.profile_text_delete_payment))
        }

        val actions = arrayOf(
            DialogAction(
                text = getString(R.string.global_action_remove),
                actionResultKey = "RESULT_KEY_DELETE_PAYMENT_METHOD",
                actionResultData = bundleOf("RESULT_DATA_PAYMENT_METHOD_ALIAS" to paymentMethod.aliasCC),
            ),
        )

        navigator.navigate(
            PaymentSettingsFragmentDirections.toMultipleActionDialog(
                title = getString(R.string.profile_title_delete_payment),
                message = infoText,
                actions = actions,
            )
        )
    }

    private fun showTwintNotInstalledDialog() {
        navigator.navigate(
            PaymentSettingsFragmentDirections.toInfoDialog(
                title = getString(R.string.dialog_twint_not_installed_title),
                message = getString(R.string.dialog_twint_not_installed_message),
            ),
        )
    }

    /**
     * The result keys registered here must match the strings passed as actionResultKey in the
     * dialog builders above, or a confirmed action is silently dropped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setFragmentResultListener("RESULT_KEY_NAVIGATE_TO_CALSARA") { _, _ ->
            viewModel.editCalsaRaAccount()
        }

        setFragmentResultListener("RESULT_KEY_DELETE_PAYMENT_METHOD") { _, result ->
            result.getString("RESULT_DATA_PAYMENT_METHOD_ALIAS")?.let { aliasCC ->
                viewModel.removePaymentMethod(aliasCC = aliasCC)
            }
        }
    }

    companion object
}
