/*
 * Draws the small rounded bar used as a bottom sheet drag handle, colored from the theme.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun BottomSheetDrag(
    modifier: Modifier,
) {
    // The caller's modifier is chained before the fixed 24 by 3 dp size and 2 dp corner clip, so
    // it can add placement such as padding or alignment.
    Divider(
        modifier = modifier
            .width(24.dp)
            .height(3.dp)
            .clip(RoundedCornerShape(2.dp)),
        color = BlsTheme.colors.bottomSheetDrag
    )
}
