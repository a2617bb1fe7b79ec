/*
 * Builds the app settings screen in Compose: a scaffold with an app bar, a snackbar host and a
 * list of toggles. Each toggle's checked and visible flags come from the view model's UI state.
 * Toggle clicks go straight to view-model methods, except the dialect toggle, which also logs an
 * analytics event. One-shot events in the UI state are handled during composition and then
 * removed; each one either shows a snackbar or recreates the activity.
 */
package ch.bls.vbe.features.profile.settings

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.components.BlsAppBar
import kotlinx.coroutines.launch
import settings.composables.SettingsScreenContent
import ui.settings.HiltSettingsFragment

class SettingsFragment : HiltSettingsFragment() {

    /**
     * Scoped to this fragment through viewModels(), so its state survives configuration changes
     * while the fragment stays alive.
     */
    val viewModel: SettingsViewModel by viewModels()

    @Composable
    override fun RootContent() {
        SettingsScreen()
    }

    @Composable
    private fun SettingsScreen() {
        // Remembered so that recompositions keep the same snackbar host state. The coroutine scope
        // is needed because showSnackbar is a suspending call.
        val snackBarState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()
        Scaffold(
            topBar = {
                BlsAppBar(
                    title = stringResource(id = R.string.profile_main_action_app_settings),
                    onNavigateUp = { findNavController().popBackStack() }
                )
            },
            snackbarHost = { SnackbarHost(snackBarState) }
        ) { paddings ->
            SettingsScreenContent(
                modifier = Modifier.padding(paddings),
                dialectChecked = viewModel.getUiState().isDialectActive,
                darkModeChecked = viewModel.getUiState().isManualDarkModeActive,
                mfkChecked = viewModel.getUiState().isMfkDevaluationConfirmationActive,
                smartStopChecked = viewModel.getUiState().isDrateRioActive,
                halfFareChecked = viewModel.getUiState().isHalfFareSettingActive,
                showReductions = viewModel.getUiState().isHalfFareSettingAvailable,
                showLanguage = viewModel.getUiState().isDialectSettingAvailable,
                showDarkMode = viewModel.getUiState().isManualDarkModeSettingAvailable,
                isLoading = viewModel.getUiState().showLoading,
                onLanguageClick = { useDialect() },
                onDarkModeClick = viewModel::toggleDarkMode,
                onSmartStopClick = viewModel::toggleDrateRio,
                onMfkClick = viewModel::toggleMfkDevaluationConfirmation,
                onReductionsClick = viewModel::toggleHalfFare
            )
            // Each event is acted on and then removed by its id. This keeps a later recomposition,
            // which reads the UI state again, from handling the same event a second time.
            viewModel.getUiState().events.forEach { event ->
                if (event is SettingsViewModel.UiEvent.ShowSnackBar) {
                    coroutineScope.launch {
                        snackBarState.showSnackbar(getString(event.stringResId))
                    }
                } else if (event is SettingsViewModel.UiEvent.Recreate) {
                    recreateWithAnimation()
                }
                viewModel.removeEvent(event.id)
            }
        }
    }

    private fun useDialect() {
        viewModel.toggleDialect()
        // The ACTIVATED flag is read from the UI state after toggleDialect() has been called.
        analytics.logEvent(
            TrackingEvent2.APP_SETTINGS_USE_DIALECT,
            bundleOf(EventParam.ACTIVATED.typeName to viewModel.getUiState().isDialectActive)
        )
    }

    private fun recreateWithAnimation() {
        // The window animation style is set before recreate() so that the recreation runs with
        // this transition.
        requireActivity().window.setWindowAnimations(R.style.WindowAnimationTransition)
        requireActivity().recreate()
    }
}
