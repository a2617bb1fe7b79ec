package ch.bls.vbe.features.profile.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.analytics.TrackingEvent2
import app.profile2.ProfileHiltFragment
import app.profile2.ProfileNavigation
import kotlinx.coroutines.launch
import profile.composables.ProfileScreenContent

/**
 * Profile screen: shows the profile state from ProfileViewModel, hosts its snackbars, and logs an
 * analytics event for each action before acting on it.
 */
class ProfileFragment : ProfileHiltFragment() {

    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Runs on every resume, including coming back from the screens opened below, so edits made
     * there show up here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshState()
        viewModel.updateProfile()
    }

    @Composable
    override fun RootContent() {
        // Remembered so the same host, and any snackbar it is showing, survives recomposition.
        val snackbarHostState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()

        Scaffold(
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState)
            }
        ) { innerPadding ->
            ProfileScreenContent(
                Modifier
                    .padding(innerPadding)
                    .fillMaxWidth()
                    .verticalScroll(
                        rememberScrollState()
                    ),
                state = viewModel.state.profileState,
                isLoading = viewModel.state.isLoading,
                language = viewModel.state.language,
                onLoginClicked = { viewModel.login2() },
                onLogoutClicked = ::logout,
                onShowAppSettings = ::showAppSettings,
                onShowSupport = ::showSupport,
                onShowUserDetails = ::showUserDetails,
                onShowValreBex = ::showValreBex,
                onShowPaymentSettings = ::showPaymentSettings,
                onShowOrders = ::showOrders,
            )

            // Shows snackbar events and marks every pending event as handled
            for (event in viewModel.state.events) {
                if (event is ProfileViewModel.Event.ShowSnackBar) {
                    // showSnackbar suspends until the snackbar goes away, so it runs in the
                    // composition's scope and is cancelled when this content leaves.
                    coroutineScope.launch {
                        snackbarHostState.showSnackbar(
                            message = getString(event.stringResId)
                        )
                    }
                }
                // Events remain in state until dismissed. Without this call, each recomposition
                // would launch the same snackbar again. Events of other types are dismissed
                // without any action.
                viewModel.dismissEvent(event.id)
            }
        }
    }

    private fun logout() {
        // Logged before the logout call, so it is recorded whatever logout then does.
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_LOGOUT)
        viewModel.logout(true)
    }

    private fun showAppSettings() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_APP_SETTINGS)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToSettingsFragment())
    }

    private fun showValreBex() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_CO_TRAVELLERS)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToValreBexFragment())
    }

    private fun showOrders() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_ORDERS)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToOrdersFragment())
    }

    private fun showPaymentSettings() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_PAYMENT_SETTINGS)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToPaymentSettingsFragment())
    }

    private fun showSupport() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_SUPPORT)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToSupportFragment())
    }

    private fun showUserDetails() {
        analytics.logEventWithDefaults(TrackingEvent2.PROFILE_SHOW_USER_DETAILS)
        navigator.navigate(ProfileNavigation.actionProfileFragmentToUserDetailsFragment())
    }
}
