/*
 * Shows the user's profile in Compose content backed by UserDetailsViewModel. The screen reads the
 * profile and loading flag from the view model's uiState, sends edit clicks to the view model and
 * sends back clicks to navigateUp.
 */
package ch.bls.vbe.features.profile.userdetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.userdetails.injection.HiltUserDetailsFragment
import app.profile.userdetails.UserDetailScreen

class UserDetailsFragment : HiltUserDetailsFragment() {

    private val viewModel: UserDetailsViewModel by viewModels()

    /**
     * The profile is refreshed on every resume, so it is reloaded after returning from the account
     * edit flow or from another screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshProfile()
    }

    @Composable
    override fun RootContent() {
        UserDetailScreen(
            modifier = Modifier.fillMaxWidth(),
            profile = viewModel.uiState.profile,
            isLoading = viewModel.uiState.buttonLoading,
            onEditClick = { viewModel.editCalsaRaAccount() },
            onBackClick = { findNavController().navigateUp() }
        )
    }

}
