package app.journey.support

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * Held as vals, so the same lambda instance is passed to every slot.
 */
object SupportComposables {
    val hintTextComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.contactform_message_hint),
            color = BlsTheme.colors.textHint,
            style = MaterialTheme.typography.b(),
        )
    }
    /**
     * Decorative: contentDescription is null, so accessibility services skip it; tint follows the
     * theme accent colour.
     */
    val accentIconComposable: (@Composable () -> Unit) = {
        Icon(
            v0.g_2.a(u0.a_2.a_3.a),
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent
        )
    }
}
