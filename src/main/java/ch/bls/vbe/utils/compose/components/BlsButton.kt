/*
 * Renders one themed button from a ButtonUiState. The state's type picks the Material button and
 * color set, its loading flag swaps the label for a spinner and blocks clicks, and its text is
 * shown upper-cased on one line. Callers change the button by passing a new ButtonUiState. The
 * private previews below each render one type and state combination inside BlsTheme, which
 * supplies the BlsTheme.colors values the button reads.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import java.util.Locale

/**
 * The modifier goes to the outer Material button in every branch, and clicks go to
 * buttonUiState.onClick only when the enabled value computed below is true.
 */
@Composable
fun BlsButton(
    modifier: Modifier = Modifier,
    buttonUiState: ButtonUiState
) {
    // Content lambda with a RowScope receiver, so the same label or spinner fits inside whichever
    // button variant the when below picks.
    val buttonContent: @Composable RowScope.() -> Unit = {
        if (buttonUiState.loading) {
            // While loading, the spinner replaces the text entirely. Its size comes from a
            // dimension resource and its color from the theme accent.
            CircularProgressIndicator(
                modifier = Modifier.size(dimensionResource(id = R.dimen.baseline_grid_2_5x)),
                strokeWidth = 2.dp,
                color = BlsTheme.colors.colorAccent
            )
        } else {
            // Upper-casing uses the device's default locale, so "Loading Button" becomes "LOADING
            // BUTTON", though locale-specific case rules can change letters. Long labels are cut
            // to one line with an ellipsis.
            Text(
                text = buttonUiState.text.uppercase(Locale.getDefault()),
                style = MaterialTheme.typography.button,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    // All four color sets are built on every composition, though only one is used. All four share
    // the disabled content color, and the first three share the disabled background.
    val colorsWithTextColorContainedPrimary = ButtonDefaults.buttonColors(
        backgroundColor = BlsTheme.colors.colorPrimary,
        contentColor = BlsTheme.colors.buttonText,
        disabledBackgroundColor = BlsTheme.colors.buttonDisabled,
        disabledContentColor = BlsTheme.colors.buttonTextDisabled,
    )
    val colorsWithTextColorContainedSecondary = ButtonDefaults.buttonColors(
        backgroundColor = BlsTheme.colors.fabBackground,
        contentColor = BlsTheme.colors.fabText,
        disabledBackgroundColor = BlsTheme.colors.buttonDisabled,
        disabledContentColor = BlsTheme.colors.buttonTextDisabled,
    )
    val colorsWithTextColorOutlined = ButtonDefaults.buttonColors(
        backgroundColor = Color.White,
        contentColor = BlsTheme.colors.buttonText,
        disabledBackgroundColor = BlsTheme.colors.buttonDisabled,
        disabledContentColor = BlsTheme.colors.buttonTextDisabled,
    )
    // The text variant stays transparent whether enabled or not, so only the text color shows that
    // it is disabled.
    val colorsWithTextColorText = ButtonDefaults.buttonColors(
        backgroundColor = BlsTheme.colors.transparent,
        contentColor = BlsTheme.colors.buttonText,
        disabledBackgroundColor = BlsTheme.colors.transparent,
        disabledContentColor = BlsTheme.colors.buttonTextDisabled,
    )

    // A loading button cannot be clicked
    val enabled = !buttonUiState.loading && buttonUiState.enabled

    // The branches differ only in the Material composable and the color set. A new ButtonType
    // value needs its own branch and colors.
    when (buttonUiState.type) {
        ButtonType.CONTAINED_PRIMARY -> {
            Button(onClick = buttonUiState.onClick, modifier = modifier, enabled = enabled, colors = colorsWithTextColorContainedPrimary) {
                buttonContent()
            }
        }
        ButtonType.CONTAINED_SECONDARY -> {
            Button(onClick = buttonUiState.onClick, modifier = modifier, enabled = enabled, colors = colorsWithTextColorContainedSecondary) {
                buttonContent()
            }
        }
        ButtonType.OUTLINED -> {
            OutlinedButton(onClick = buttonUiState.onClick, modifier = modifier, enabled = enabled, colors = colorsWithTextColorOutlined) {
                buttonContent()
            }
        }
        ButtonType.TEXT -> {
            TextButton(onClick = buttonUiState.onClick, modifier = modifier, enabled = enabled, colors = colorsWithTextColorText) {
                buttonContent()
            }
        }
    }
}

/**
 * Previews the disabled, not loading case, where the text is drawn with the disabled colors.
 */
@Composable
@Preview
private fun LoadingButtonContainedDisabled() {
    val state = ButtonUiState(text = "Loading Button", enabled = false)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonContainedLoading() {
    // Sets loading together with enabled = false, though the enabled computation above disables
    // the button on loading alone.
    val state = ButtonUiState(text = "Loading Button", enabled = false, loading = true)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonContainedPrimary() {
    // No type is passed, so this preview shows whatever type ButtonUiState defaults to.
    val state = ButtonUiState(text = "Loading Button")

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonContainedSecondary() {
    val state = ButtonUiState(type = ButtonType.CONTAINED_SECONDARY, text = "Loading Button")

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonOutlined() {
    val state = ButtonUiState(type = ButtonType.OUTLINED, text = "Loading Button")

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonOutlinedDisabled() {
    val state = ButtonUiState(type = ButtonType.OUTLINED, text = "Loading Button", enabled = false)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonOutlinedLoading() {
    val state = ButtonUiState(type = ButtonType.OUTLINED, text = "Loading Button", enabled = false, loading = true)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonText() {
    val state = ButtonUiState(type = ButtonType.TEXT, text = "Loading Button")

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonTextDisabled() {
    val state = ButtonUiState(type = ButtonType.TEXT, text = "Loading Button", enabled = false)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}

@Composable
@Preview
private fun LoadingButtonTextLoading() {
    // Text variant while loading: the accent spinner on a transparent background.
    val state = ButtonUiState(type = ButtonType.TEXT, text = "Loading Button", enabled = false, loading = true)

    BlsTheme {
        BlsButton(buttonUiState = state)
    }
}
