/*
 * Shows a padded, full-width column with an error icon, a general error message and a text-style
 * retry button that calls the caller's retry callback. The children are centered vertically in
 * whatever height the column gets. Horizontally, only the icon and the button override the
 * column's Start alignment, so the text keeps Start alignment, and TextAlign.Center acts only
 * within the text's own width.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import androidx.compose.material.icons.filled.Error

/**
 * Because retry defaults to a no-op, the button still appears but does nothing when no callback is
 * passed.
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    retry: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null contentDescription makes accessibility services skip the icon, leaving the
        // message text to carry the meaning.
        Icon(
            imageVector = Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.CenterHorizontally),
            tint = BlsTheme.colors.icon
        )
        Text(
            text = stringResource(R.string.global_general_error),
            modifier = Modifier.padding(vertical = 16.dp),
            color = BlsTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(lineHeight = 20.sp)
        )
        // Text-type button centered with its own align modifier; each tap calls retry.
        BlsButton(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            buttonUiState = ButtonUiState(
                type = ButtonType.TEXT,
                text = stringResource(R.string.global_retry),
                onClick = { retry() }
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ErrorStatePreview() {
    // BlsTheme is needed here because ErrorState reads BlsTheme.colors.
    BlsTheme {
        ErrorState()
    }
}
