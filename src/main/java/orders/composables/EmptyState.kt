/*
 * Shows the message for an order list that is empty under the current filter. It renders a cart
 * icon, a centered text with the filter's from and to dates, and optionally a reset text button.
 * The caller controls the button through showReset and supplies its action through onReset.
 */
package orders.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.orders.OrderFilter
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState

@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    showReset: Boolean,
    filter: OrderFilter,
    onReset: () -> Unit = {},
) {
    // Both dates are formatted with the same dd.MM.yyyy pattern: two-digit day and month,
    // four-digit year, separated by dots.
    val fromDate = filter.fromDate.toString("dd.MM.yyyy")
    val toDate = filter.toDate.toString("dd.MM.yyyy")

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = Icons.Filled.ShoppingCart,
            contentDescription = null,
            modifier = Modifier.size(56.dp).align(Alignment.CenterHorizontally),
            tint = BlsTheme.colors.icon
        )
        // The resource gets fromDate and then toDate as its format arguments, so its placeholders
        // must expect them in that order.
        Text(
            text = stringResource(R.string.order_overview_empty_text, fromDate, toDate),
            modifier = Modifier.padding(vertical = 16.dp),
            color = BlsTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(lineHeight = 20.sp),
        )
        // The button appears only when showReset is true. Because onReset defaults to an empty
        // lambda, a caller that sets showReset without passing onReset gets a button that does
        // nothing.
        if (showReset) {
            BlsButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                buttonUiState = ButtonUiState(
                    type = ButtonType.TEXT,
                    text = stringResource(R.string.order_overview_reset_action),
                    onClick = { onReset() }
                )
            )
        }
    }
}
