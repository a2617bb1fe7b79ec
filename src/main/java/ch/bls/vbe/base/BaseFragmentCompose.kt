package ch.bls.vbe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ch.bls.vbe.utils.compose.BlsTheme
import androidx.compose.foundation.isSystemInDarkTheme

/**
 * Subclasses supply only RootContent; this base builds the ComposeView and wraps it in the
 * theme.
 */
abstract class BaseFragmentCompose : BaseFragment() {

    @Composable
    abstract fun RootContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored and the ComposeView below is returned in its
        // place.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The dark theme is used if either check is true, and baseActions is consulted
                // only when isSystemInDarkTheme() returns false.
                BlsTheme(isSystemInDarkTheme() || baseActions.isDarkModeEnabled()) { RootContent() }
            }
        }
    }
}
