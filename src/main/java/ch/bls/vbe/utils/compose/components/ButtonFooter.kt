/*
 * Shows one full-width themed button on an elevated surface as a screen footer; its text, loading
 * flag and click handler are packed into a ButtonUiState for BlsButton.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun ButtonFooter(
    modifier: Modifier = Modifier,
    buttonText: String,
    buttonLoading: Boolean = false,
    onButtonClicked: () -> Unit = {}
) {
    Surface(
        modifier = modifier,
        color = BlsTheme.colors.foreground2Alternative,
        elevation = 4.dp
    ) {
        // Type and enabled keep their ButtonUiState defaults, so this footer button is always an
        // enabled contained primary button; the 16 dp padding insets it from the surface edges.
        BlsButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            buttonUiState = ButtonUiState(
                text = buttonText,
                loading = buttonLoading,
                onClick = onButtonClicked
            )
        )
    }
}

/**
 * Renders in light and dark mode inside BlsTheme so the theme colors resolve.
 */
@PreviewLightDark
@Composable
private fun ButtonFooterPreview() {
    BlsTheme {
        ButtonFooter(
            buttonText = "Weiter"
        )
    }
}
