/*
 * Supplies two reusable composable lambdas for station selection: a place icon with no content
 * description, and an accent-coloured linear progress bar one dp high.
 */
package app.journey.support

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

object StationSelectionComposables {
    val stationIconComposable: (@Composable () -> Unit) = {
        Icon(Icons.Filled.Place,
            contentDescription = null
        )
    }

    /**
     * Declared with an AnimatedVisibilityScope receiver, so it can only be passed where content
     * runs inside an animated-visibility block. The bar is indeterminate because no progress value
     * is given.
     */
    val stationVisibilityComposable: (@Composable AnimatedVisibilityScope.() -> Unit) = {
        LinearProgressIndicator(modifier = Modifier.height(1.dp),
            color = BlsTheme.colors.colorAccent
        )
    }


}
