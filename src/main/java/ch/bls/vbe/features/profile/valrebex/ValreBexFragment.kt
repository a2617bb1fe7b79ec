/*
 * Shows the traveller list in a Compose scaffold with an app bar and snackbar host, driven by
 * ValreBexViewModel. Travellers are reloaded on every resume, so returning from the detail graph
 * shows current data. The add action and traveller selection both navigate to the detail graph;
 * the add action passes no profile. Traveller clicks go to the view model's deleteDalriRen.
 * One-off events from the UI state are shown as snackbars and then consumed.
 */
package ch.bls.vbe.features.profile.valrebex

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.profile.dalriren.ValreBexFragmentBase
import app.profile.dalriren.ValreBexScreenContent
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.utils.compose.components.BlsAppBar
import kotlinx.coroutines.launch

class ValreBexFragment : ValreBexFragmentBase() {
    private val viewModel: ValreBexViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        viewModel.refreshTravellers()
    }

    @Composable
    override fun RootContent() {
        ValreBexScreen()
    }

    @Composable
    fun ValreBexScreen() {
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()

        Scaffold(
            topBar = { BlsAppBar(title = stringResource(R.string.global_dalriren), onNavigateUp = { findNavController().navigateUp() }) },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) {
            with (viewModel) {
                ValreBexScreenContent(
                    modifier = Modifier.fillMaxSize(),
                    valreBex = uiState.valreBex,
                    isLoading = uiState.showLoading,
                    onAddClick = { showTravellerDetail() },
                    onTravellerSelect = ::showTravellerDetail,
                    onTravellerClick = ::deleteDalriRen,
                )

                // Events are handled during composition, so the snackbar is shown in a launched
                // coroutine, because showSnackbar suspends until the snackbar is dismissed.
                uiState.events.forEach { event ->
                    when(event) {
                        is ValreBexViewModel.ViewEvent.ShowSnackBar -> scope.launch { snackbarHostState.showSnackbar(getString(event.stringResId)) }
                    }

                    // Each event is consumed right after it is handled, whatever its type, so a
                    // later recomposition does not handle it again.
                    consumeEvent(event.eventId)
                }
            }
        }
    }

    /**
     * Open a destination Screen to view TravellerProfile details
     *
     * @param profile the nullable [TravellerProfile] to display details for.
     */
    fun showTravellerDetail(profile: TravellerProfile? = null) {
        // A null profile, as sent by the add action, opens the detail graph without an existing
        // traveller.
        navigator.navigate(
            ValreBexFragmentDirections.actionValreBexFragmentToDetailNavGraph(
                profile
            )
        )
    }
}
