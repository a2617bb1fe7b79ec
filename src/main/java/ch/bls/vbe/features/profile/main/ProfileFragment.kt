/*
 * Hosts the profile screen as Compose content inside a fragment that gets its view model through
 * viewModels(). Each time the fragment resumes, it asks the view model to refresh its state and
 * update the local profile. RootContent reads the profile, sign-in flag and login-processing flag
 * from that state and passes them to ProfileScreenContent. The header's primary action calls login
 * directly, while every other click handler logs a tracking event before delegating. After drawing
 * the content, it drains the state's pending events, showing snackbars where needed.
 */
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

class ProfileFragment : ProfileHiltFragment() {

    /**
     * The view model is scoped to this fragment and created lazily on first access, so state
     * survives recreation of the fragment's views.
     */
    private val viewModel: ProfileViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from any screen opened below, so the displayed
        // profile reflects changes made there.
        viewModel.refreshState()
        viewModel.updateLocalProfile()
    }

    @Composable
    override fun RootContent() {
        // remember keeps one host across recompositions; a new host on each pass would drop a
        // snackbar already showing.
        val snackbarHostState = remember { SnackbarHostState() }
        // showSnackbar suspends, so it needs a scope; this one is cancelled when RootContent
        // leaves composition.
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
                profile = viewModel.state.profile,
                isAuthenticated = viewModel.state.isAuthenticated,
                isEnabled = !viewModel.state.loginProcessing,
                onHeaderPrimaryClick = { viewModel.login() },
                onHeaderSecondaryClick = ::logout,
                onAppSettingsClick = ::showAppSettings,
                onSupportClick = ::showSupport,
                onUserDetailsClick = ::showUserDetails,
                onValreBexClick = ::showValreBex,
                onPaymentSettingsClick = ::showPaymentSettings,
                onOrdersClick = ::showOrders,
            )

            // Shows snackbar events and marks every pending event as handled
            for (event in viewModel.state.events) {
                // Only snackbar events have a visible effect here; any other event type is
                // dismissed without action.
                if (event is ProfileViewModel.Event.ShowSnackBar) {
                    coroutineScope.launch {
                        snackbarHostState.showSnackbar(
                            message = getString(event.stringResId)
                        )
                    }
                }
                // Every event is dismissed by id whatever its type, so a recomposition does not
                // show the same snackbar twice.
                viewModel.dismissEvent(event.id)
            }
        }
    }

    private fun logout() {
        analytics.logEvent(TrackingEvent2.PROFILE_LOGOUT)
        viewModel.logout(true)
    }

    /**
     * Like the other show handlers, records the tracking event first and then navigates to the
     * matching destination.
     */
    private fun showAppSettings() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_APP_SETTINGS)
        navigator.navigate(ProfileNavigation.toSettingsAction())
    }

    private fun showValreBex() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_CO_TRAVELLERS)
        navigator.navigate(ProfileNavigation.toValreBexAction())
    }

    private fun showOrders() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_ORDERS)
        navigator.navigate(ProfileNavigation.toOrdersAction())
    }

    private fun showPaymentSettings() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_PAYMENT_SETTINGS)
        navigator.navigate(ProfileNavigation.toPaymentSettingsAction())
    }

    private fun showSupport() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_SUPPORT)
        navigator.navigate(ProfileNavigation.toSupportAction())
    }

    private fun showUserDetails() {
        analytics.logEvent(TrackingEvent2.PROFILE_SHOW_USER_DETAILS)
        navigator.navigate(ProfileNavigation.toUserDetailsAction())
    }
}
