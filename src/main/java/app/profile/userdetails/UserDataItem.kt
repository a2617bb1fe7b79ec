/*
 * Draws a titled piece of user data with its subtitle below and an optional divider, animating the
 * whole item in or out as the subtitle becomes available or null.
 */
package app.profile.userdetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.HorizontalDivider

@Composable
fun UserDataItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    hasDivider: Boolean = true
) {
    // The item is only shown once a subtitle is available
    AnimatedVisibility(visible = subtitle != null) {
        // The caller's modifier and full width apply to the outer column, so the divider spans the
        // whole row while only the text gets the inner padding.
        Column(modifier = modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(vertical = 16.dp, horizontal = 8.dp)) {
                Text(
                    text = title,
                    color = BlsTheme.colors.textPrimary,
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
                )
                // Text needs a non-null String, and the content is still drawn while the exit
                // animation runs after subtitle turns null, so it falls back to empty.
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    color = BlsTheme.colors.textSecondary,
                    text = subtitle?: "",
                    style = MaterialTheme.typography.body2.copy(lineHeight = 18.sp)
                )
            }
            if (hasDivider) {
                HorizontalDivider()
            }
        }
    }
}
