/*
 * Provides two composable lambdas, held as object properties, for the contact form: a hint text
 * read from string resources in the theme's hint colour, and a place icon.
 */
package app.journey.support

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

object SupportComposables {
    val hintTextComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.contactform_message_hint),
            color = BlsTheme.colors.textHint,
            style = MaterialTheme.typography.body2,
        )
    }
    /**
     * Unlike stationIconComposable, this icon sets an explicit accent tint. Its null content
     * description leaves it unlabelled for accessibility services.
     */
    val accentIconComposable: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.Place,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent
        )
    }
}
