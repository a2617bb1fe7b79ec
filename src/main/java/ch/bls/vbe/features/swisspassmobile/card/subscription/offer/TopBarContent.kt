package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Composable snackbar host content for the subscription offer list screen
 */
internal class TopBarContent(
    private val snackbarHostState: SnackbarHostState
) {
    
    /**
     * Snackbars appear here only for messages shown through the constructor's host state.
     */
    @Composable
    fun renderTopBar(snackbarHostState: SnackbarHostState) {
        // Uses the captured host state, not the one passed in
        SnackbarHost(hostState = this.snackbarHostState)
    }
}
