/*
 * Draws the valid-from row of the subscription offer list as a localized label and the date side
 * by side on a tinted background. The style and date are fixed when the object is built, so a new
 * instance is needed to show another date. Calling it requires a composition, because it reads
 * theme colors and string resources.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import org.joda.time.LocalDate

/**
 * Composable content for the date selector in the subscription offer list screen:
 * a "valid from" label followed by the formatted date in bold
 */
internal class DateSelectorContent(
    private val style: TextStyle,
    private val date: LocalDate
) {
    
    @Composable
    operator fun invoke() {
        // Background comes before padding in the modifier chain, so the tint also covers the 8 dp
        // inset. The content is centered both ways.
        Row(
            modifier = Modifier
                .background(BlsTheme.colors.foreground4)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.subscription_offer_list_date_selector_valid_from),
                style = style
            )
            // Day and month are zero-padded, so the ninth day of the first month shows as 09.01
            // followed by the four-digit year. The date stays on one line and is cut with an
            // ellipsis if space runs out.
            Text(
                text = date.toString("dd.MM.yyyy"),
                modifier = Modifier.padding(start = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
