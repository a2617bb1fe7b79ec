/*
 * Supplies the content of a remove-journey action: a delete icon tinted with the theme's accent
 * color, followed by the localized remove-journey label.
 */
package app.notifications2

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

object WelmeVikComposables {
    /**
     * With no receiver, the composable that hosts this lambda decides how the icon and text are
     * arranged, and the 8 dp start padding keeps the label apart from the icon.
     */
    val welmeVikLambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            tint = BlsTheme.colors.colorAccent,
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.schedule_trips_remove_journey),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
