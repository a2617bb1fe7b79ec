/*
 * Draws one settings entry as a full-width rounded card holding a title, an optional subtitle and
 * a switch. The whole card is the click target, and the switch only displays state, so the caller
 * flips its state in onClick and passes the new value back through checked. Colors come from
 * BlsTheme and text styles from MaterialTheme.
 */
package settings.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun SettingsRow(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    checked: Boolean,
    onClick: () -> Unit = {},
) {
    // The interaction source is remembered so it survives recomposition, and with indication set
    // to null a tap shows no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(
            modifier = modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            shape = RoundedCornerShape(4.dp),
            color = BlsTheme.colors.foreground4,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text column all the width the switch leaves, so long titles
                // wrap instead of pushing the switch off the row.
                Column(
                    Modifier.weight(1f)
                ) {
                    Text(
                        text = title,
                        color = BlsTheme.colors.textPrimary,
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
                    )
                    // A blank subtitle, which includes the empty default and whitespace-only text,
                    // leaves out the second line and its 8 dp gap.
                    if (!subtitle.isBlank())
                        Text(
                            text = subtitle,
                            modifier = Modifier.padding(top = 8.dp),
                            color = BlsTheme.colors.textSecondary,
                            style = MaterialTheme.typography.body1
                        )
                }
                // With onCheckedChange null, the switch ignores its own input and only mirrors
                // checked. Track alphas of 0.3f tint the tracks lightly against the thumbs.
                Switch(
                    modifier = Modifier.padding(start = 12.dp),
                    checked = checked,
                    onCheckedChange = null,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = BlsTheme.colors.colorAccent,
                        checkedTrackColor = BlsTheme.colors.colorAccent,
                        checkedTrackAlpha = 0.3f,
                        uncheckedThumbColor = BlsTheme.colors.foreground4Alternative,
                        uncheckedTrackAlpha = 0.3f
                    )
                )
            }
        }
}
