/*
 * Draws a fare network icon from a drawable resource id as a small image with rounded corners,
 * using padding passed in by the caller; the image has no content description, so accessibility
 * services skip it.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Icon content composable for fare network icon.
 */
internal class FareNetworkIconContent(
    private val padding: PaddingValues,
    private val iconRes: Int,
) {
    @Composable
    operator fun invoke() {
        // Size comes first, so the padding is taken out of the 32 dp box: with 4 dp on every side
        // the picture is 24 dp, and the clip then rounds that inner area.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .padding(padding)
                .clip(RoundedCornerShape(4.dp))
        )
    }
}
