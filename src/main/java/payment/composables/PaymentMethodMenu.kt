/*
 * Builds the overflow menu for a payment method row with a "select standard" entry and a "delete"
 * entry, where the standard entry is left out for expired methods, then renders it with the
 * caller's modifier.
 */
package payment.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.bls.vbe.utils.compose.components.OverFlowMenu
import ch.bls.vbe.utils.compose.components.OverFlowMenuItem

@Composable
fun PaymentMethodMenu(modifier: Modifier = Modifier, onDelete: () -> Unit = {}, onSelectStandard: () -> Unit = {}, isExpired: Boolean = false) {
    // listOfNotNull drops the null produced when isExpired is true, so an expired method's menu
    // holds only the delete item, while a valid one holds two items.
    val overflowMenu = OverFlowMenu(items = listOfNotNull<OverFlowMenuItem>(
            if (!isExpired) OverFlowMenuItem(
                    content = PaymentMethodMenuComposables.selectStandardContent,
                    onClick = onSelectStandard,
            ) else null,
            OverFlowMenuItem(
                    content = PaymentMethodMenuComposables.deleteContent,
                    onClick = onDelete,
            )
    ))
    OverFlowMenu(modifier = modifier, menu = overflowMenu)
}
