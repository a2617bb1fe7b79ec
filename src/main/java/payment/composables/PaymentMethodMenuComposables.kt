/*
 * Provides two menu item contents, one for choosing the standard payment method and one for
 * deleting. Each is an accent-tinted icon followed by a body1 label padded 8 dp from the icon.
 */
package payment.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

object PaymentMethodMenuComposables {
    /**
     * Icon and Text are emitted without a layout of their own, so the caller's container decides
     * how the two are arranged side by side.
     */
    val selectStandardContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.CreditCard,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )

        Text(
            text = stringResource(R.string.profile_payment_methods_menu_item_select_standard),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Matches selectStandardContent except for the delete icon and the shared global delete string
     * resource.
     */
    val deleteContent: @Composable () -> Unit =  {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )

        Text(
            text = stringResource(R.string.global_action_delete),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body1
        )
    }
}
