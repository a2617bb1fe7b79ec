/*
 * Renders one tappable profile menu row: a leading icon, a single-line label and a trailing
 * chevron on a themed surface. AnimatedVisibility wraps it, so toggling `visible` expands and
 * fades the row in or shrinks and fades it out instead of making it jump, and the caller's `shape`
 * lets stacked rows form a card with rounded outer corners.
 */
package profile.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun ProfileRow(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    text: String,
    shape: Shape = RoundedCornerShape(0.dp),
    visible: Boolean = true,
    onClick: () -> Unit = {}
) {
    // When `visible` starts false nothing is laid out, so hidden rows take no vertical space;
    // changing the flag animates height and alpha together.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically()+ fadeIn(),
        exit = shrinkVertically()+ fadeOut(),
    ) {
        // The caller's modifier comes before clickable, so outer padding such as the 1.dp gaps
        // between rows is not part of the tap area.
        Surface(
            modifier = modifier.clickable { onClick() }.fillMaxWidth(),
            shape = shape,
            color = BlsTheme.colors.foreground4
        ) {
            Row(
                modifier = Modifier
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative and has no content description because the label beside
                // it already names the row.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = BlsTheme.colors.textSecondary
                )
                // weight(1f) gives the label all width left after the two icons, which keeps the
                // chevron at the end edge; longer text is cut to one line with an ellipsis.
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 16.dp)
                        .weight(1f),
                    color = BlsTheme.colors.textPrimary,
                    style = MaterialTheme.typography.body2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                    tint = BlsTheme.colors.colorAccent
                )
            }
        }
    }

}
