/*
 * Draws two tappable rounded rows, one for the From place and one for the Towards place, from the
 * strings and callbacks held in a FooterContent. Because invoke is declared as an operator, a
 * caller renders the footer by calling a FooterContent instance like a function inside a
 * composable. Each row shows a fixed caption together with the current value, and a tap anywhere
 * on a row runs that row's own callback.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * Footer section of the subscription offer list displaying From/Towards fields.
 */
@Composable
internal operator fun FooterContent.invoke() {
    // In both rows below, clip comes before background so the fill gets rounded corners, and
    // clickable comes before padding so the 8dp padding area also responds to taps.
    Column(modifier = Modifier.padding(16.dp)) {
        // From field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(BlsTheme.colors.foreground3)
                .clickable { onFromClick() }
                .padding(8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // A Box stacks its children, so the caption and the value share one line; the caption
            // starts 8dp from the start edge.
            Text(
                text = stringResource(id = R.string.global_from),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.caption.copy(color = BlsTheme.colors.textHint)
            )
            // The value starts 50dp from the start edge so it sits after the caption, and it is
            // cut to one line ending in an ellipsis when it is too long.
            Text(
                text = fromValue,
                modifier = Modifier.padding(start = 50.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }
        
        // Separates the two rows by 8dp.
        Spacer(modifier = Modifier.height(8.dp))
        
        // Towards field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(BlsTheme.colors.foreground3)
                .clickable { onTowardsClick() }
                .padding(8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Uses the same layout as the From row, with the caption at 8dp.
            Text(
                text = stringResource(id = R.string.global_towards),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.caption.copy(color = BlsTheme.colors.textHint)
            )
            // The value again starts at 50dp and is cut to one line with an ellipsis.
            Text(
                text = towardsValue,
                modifier = Modifier.padding(start = 50.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Values and callbacks shown by the footer content.
 */
internal class FooterContent(
    val onFromClick: () -> Unit,
    val onTowardsClick: () -> Unit,
    val fromValue: String,
    val towardsValue: String,
)
