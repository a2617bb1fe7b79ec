/*
 * Holds the composable lambdas for the empty payment-methods state. One is a full-width row with a
 * card-off icon and explanatory text. The other renders NoPaymentMethods with visible set to true.
 */
package payment.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCardOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

object NoPaymentMethodsComposables {
    /**
     * Typed as an AnimatedVisibilityScope extension so it can be passed straight as
     * AnimatedVisibility content; it uses no members of that scope itself.
     */
    val noPaymentMethodsContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description leaves the icon decorative, and the text beside it
            // carries the meaning.
            Icon(
                imageVector = Icons.Outlined.CreditCardOff,
                contentDescription = null,
                modifier = Modifier.size(38.dp),
                tint = BlsTheme.colors.textHint
            )

            Text(
                text = stringResource(R.string.payment_overview_empty_text),
                modifier = Modifier.padding(start = 12.dp),
                color = BlsTheme.colors.textSecondary,
                style = MaterialTheme.typography.body1
            )
        }
    }

    /**
     * Passes only visible = true, so the content appears through the fade-in with the default
     * Modifier.
     */
    val noPaymentMethodsPreview: @Composable () -> Unit = {
        NoPaymentMethods(
            visible = true
        )
    }
}
