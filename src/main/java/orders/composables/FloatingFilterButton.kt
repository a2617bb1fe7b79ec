/*
 * Draws the extended floating action button that opens the orders filter, from the orders screen's
 * UiState. It compares the active filter with the default filter and shows a round badge with the
 * order count only when they differ. A tap always passes OrderDetailState.OpenFilter to the caller
 * and never passes any other state; the button changes nothing itself.
 */
package orders.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.features.profile.orders.OrdersViewModel
import app.orders.OrderDetailState
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun FloatingFilterButton(
    uiState: OrdersViewModel.UiState,
    onClick: (OrderDetailState) -> Unit = {}
) {
    // Uses Kotlin's != and so equals; any difference from the default filter counts as changed,
    // even one that gives the same orders.
    val filterChanged = uiState.filter != uiState.defaultFilter

    ExtendedFloatingActionButton(
        text = {
            Row(
                modifier = Modifier.width(IntrinsicSize.Min)
            ) {
                Text(
                    text = stringResource(R.string.order_overview_filter_action).uppercase(),
                    modifier = Modifier.padding(vertical = 4.dp),
                    style = MaterialTheme.typography.button
                )

                // Badge with the order count, shown only while a non-default filter is active
                if (filterChanged) {
                    // aspectRatio(1f) makes the box square, so the CircleShape clip draws a circle
                    // rather than a pill. The 20 % alpha fill is a faint tint of the button's text
                    // colour.
                    Box(
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .clip(CircleShape)
                            .background(BlsTheme.colors.fabText.copy(alpha = 0.2f))
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the raw count with no cap, so a large number widens the square
                        // badge and the button.
                        Text(
                            text = uiState.orderCount.toString(),
                            style = MaterialTheme.typography.caption
                        )
                    }
                }
            }
        },
        onClick = { onClick(OrderDetailState.OpenFilter) },
        icon = {
            Icon(imageVector = Icons.Filled.List, contentDescription = null)
        },
        backgroundColor = BlsTheme.colors.fabBackground,
        contentColor = BlsTheme.colors.fabText
    )
}
