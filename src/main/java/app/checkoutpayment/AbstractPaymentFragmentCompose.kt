/*
 * Extends the payment fragment base so that subclasses draw their UI with Jetpack Compose.
 * onCreateView returns a ComposeView that wraps the subclass's renderContent in BlsTheme.
 */
package app.checkoutpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ch.bls.vbe.utils.compose.BlsTheme

abstract class AbstractPaymentFragmentCompose : AbstractPaymentFragment() {

    @Composable
    abstract fun renderContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by the superclass is ignored, and the ComposeView below replaces it.
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )

            setContent {
                // Dark theme applies if either the system is in dark mode or baseActions reports
                // dark mode enabled.
                BlsTheme(darkTheme = isSystemInDarkTheme() || baseActions.isDarkModeEnabled()) {
                    // Render subclass content
                    renderContent()
                }
            }
        }
    }
}
