/*
 * Shows a single-line, read-only Material text field with a label and sends taps on it to a
 * callback supplied by the caller. A clickable box stacked over the field receives those taps.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * The modifier applies to the outer Box, not to the TextField itself. onClick defaults to a no-op.
 */
@Composable
fun ReadOnlyTextField(
    modifier: Modifier = Modifier,
    text: String,
    label: String,
    onClick: () -> Unit = {}
) {
    // The Box stacks the overlay on top of the field, with both anchored at the top-left corner.
    // The overlay's matchParentSize gives it the size the field sets.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // onValueChange is empty because readOnly blocks editing. The displayed value changes only
        // when the caller passes a new text.
        TextField(
            value = text,
            onValueChange = { },
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text(label) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = BlsTheme.colors.textPrimary
            )
        )
        // Transparent overlay that catches clicks on the read-only field
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(top = 8.dp)
                .clip(TextFieldDefaults.TextFieldShape)
                .clickable(
                    onClick = { onClick() }
                )
        )
    }
}
