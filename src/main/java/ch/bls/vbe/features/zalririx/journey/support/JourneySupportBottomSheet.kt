/*
 * Hosts a Compose problem-report sheet that renders JourneySupportViewModel's StateFlow: each new
 * JourneySupportUiState recomposes SupportSheet, which picks its body from the problem type. All
 * input goes back through lambdas carried in the state, so the composables keep no state of their
 * own and the view model decides what comes next. Once the state reports sent, the sheet posts an
 * empty result under JourneyDetailFragment.PROBLEM_REPORT_SENT and dismisses itself, and the
 * detail screen reacts to that key.
 */
package ch.bls.vbe.features.zalririx.journey.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.journey.support.HiltJourneySupportBottomSheet
import app.journey.support.ProblemType
import app.journey.support.SendButtonUiState
import app.journey.support.StationSelection
import app.journey.support.SupportComposables
import app.journey.support.TransportType2
import app.journey.support.TransportTypeSelectionUiState
import ch.bls.vbe.R
import ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailFragment
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * Problem report about one journey, opened from the journey detail. Once the report is sent the
 * detail is told and the sheet closes.
 */
class JourneySupportBottomSheet : HiltJourneySupportBottomSheet() {

    internal val viewModel by viewModels<JourneySupportViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // sheet's view rather than when the ComposeView is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BlsTheme {
                    val state by viewModel.uiState.collectAsState()
                    // Keyed on sent, so the effect reruns only when the flag changes: the first
                    // run with false does nothing, and the run after it turns true posts the
                    // result before the sheet closes.
                    LaunchedEffect(state.sent) {
                        if (state.sent) {
                            setFragmentResult(JourneyDetailFragment.PROBLEM_REPORT_SENT, bundleOf())
                            dismiss()
                        }
                    }
                    SupportSheet(state)
                }
            }
        }
}

@Composable
private fun SupportSheet(state: JourneySupportUiState) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = stringResource(R.string.journey_support_title),
            color = BlsTheme.colors.textPrimary,
            style = MaterialTheme.typography.h4
        )
        // Empty2 draws only the title; the selection shows two buttons whose lambdas set the kind
        // in the view model, and each report form ends with the e-mail field and the send button.
        when (val problem = state.problemType) {
            ProblemType.Empty2 -> Unit
            is ProblemType.ProblemTypeSelection -> {
                OutlinedButton(onClick = problem.onForgotCheckOutSelected, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.journey_support_forgot_checkout))
                }
                OutlinedButton(onClick = problem.onIndividualMessageSelected, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.journey_support_individual_message))
                }
            }
            is ProblemType.ForgotCheckout -> {
                Text(
                    text = stringResource(R.string.journey_support_start_station, problem.startStation),
                    color = BlsTheme.colors.textSecondary
                )
                StationSelection(uiState = problem.stationSelection)
                TransportTypeSelection(problem.transportTypeSelection)
                // This form takes its message from the shared state, while the individual form
                // below takes it from its own problem type; the view model fills both from the
                // same text and handler.
                MessageField(state.message, state.onMessageChanged)
                EmailField(state)
                SendButton(problem.sendButton, problem.showSendingError)
            }
            is ProblemType.IndividualMessage -> {
                MessageField(problem.message, problem.onTextInputChanged)
                EmailField(state)
                SendButton(problem.sendButton, problem.showSendingError)
            }
        }
    }
}

@Composable
private fun TransportTypeSelection(uiState: TransportTypeSelectionUiState) {
    Text(text = stringResource(R.string.journey_support_transport_type), color = BlsTheme.colors.textSecondary)
    // Offers three fixed choices. A radio is on only when its type equals the selected one, so
    // with TransportType2.NONE, the view model's starting value, none is on.
    listOf(
        TransportType2.AUTO to R.string.journey_support_transport_auto,
        TransportType2.VELO to R.string.journey_support_transport_velo,
        TransportType2.FUSS to R.string.journey_support_transport_fuss
    ).forEach { (type, label) ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = uiState.selectedType == type, onClick = { uiState.onTypeSelected(type) })
            Text(text = stringResource(label), color = BlsTheme.colors.textPrimary)
        }
    }
}

@Composable
private fun MessageField(message: String, onChanged: (String) -> Unit) {
    // Shows the text the state holds and passes each edit to onChanged; the field only changes
    // once the caller publishes a new state.
    TextField(
        value = message,
        onValueChange = onChanged,
        modifier = Modifier.fillMaxWidth(),
        placeholder = SupportComposables.hintTextComposable
    )
}

@Composable
private fun EmailField(state: JourneySupportUiState) {
    // Single-line field for the contact address; whether it is valid is judged in the view model,
    // not here.
    TextField(
        value = state.email,
        onValueChange = state.onEmailChanged,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        placeholder = { Text(stringResource(R.string.journey_support_email_hint)) }
    )
}

@Composable
private fun SendButton(uiState: SendButtonUiState, showSendingError: Boolean) {
    // The error line appears after a failed send and stays until the next attempt clears it.
    if (showSendingError) {
        Text(text = stringResource(R.string.journey_support_sending_error), color = MaterialTheme.colors.error)
    }
    // While loading, a spinner replaces the label, and the view model keeps the button disabled
    // during a send so it cannot be pressed twice.
    Button(onClick = uiState.onClick, enabled = uiState.enabled, modifier = Modifier.fillMaxWidth()) {
        if (uiState.loading) CircularProgressIndicator(modifier = Modifier.padding(2.dp))
        else Text(stringResource(R.string.journey_support_send))
    }
}
