/*
 * Draws a full-width horizontal line, 1 dp high, in the theme's foreground2 colour.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the width, height and background chained here are
    // applied after it.
    Divider(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(BlsTheme.colors.foreground2)
    )
}
