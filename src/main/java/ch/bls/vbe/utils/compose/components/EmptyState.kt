/*
 * Shows a placeholder of an icon above a line of secondary-coloured text, fading in and out as
 * visible changes. A preview draws it inside the app theme with a fixed height.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    text: String,
    visible: Boolean
) {
    // The caller's modifier sizes and places the animated wrapper rather than the Column. Once
    // visible turns false and the fade ends, the content leaves the composition.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it. The icon is a 56 dp square, centred across the column.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .align(Alignment.CenterHorizontally),
                tint = BlsTheme.colors.icon
            )
            // textAlign centres each wrapped line within the text's own width. The vertical
            // padding puts 16 dp between the icon and the text.
            Text(
                text = text,
                modifier = Modifier.padding(vertical = 16.dp),
                style = MaterialTheme.typography.body1.copy(lineHeight = 20.sp),
                color = BlsTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Preview
@Composable
private fun EmptyStatePreview() {
    BlsTheme {
        // With an empty string, only the icon and the text's padding show inside the 200 dp area.
        EmptyState(
            modifier = Modifier.height(200.dp),
            icon = Icons.Outlined.Refresh,
            text = "",
            visible = true
        )
    }

}
