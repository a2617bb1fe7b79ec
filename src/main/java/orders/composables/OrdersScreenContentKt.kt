/*
 * Renders an orders screen: a lazy list of orders grouped by day, with empty, error and loading
 * states stacked in one Box. OrderScreenContent hands each OrdersByDay to DayItem, which prints
 * the date header and draws each order through OrderItem. Tapping an order wraps it in
 * OrderDetailState.Loaded and passes it up through onAction. Which layers show is computed only
 * from the isLoading, hasError and ordersByDay inputs, and no state is held here.
 */
package orders.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.orders.OrderDetailState
import app.orders.OrderFilter
import app.orders.OrdersByDay
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.order.Order
import ch.bls.vbe.domain.model.customeraccount.order.OrderTicket
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.ErrorState
import ch.bls.vbe.utils.compose.components.LoadingOverlay

@Composable
internal fun DayItem(
    modifier: Modifier = Modifier,
    item: OrdersByDay,
    onAction: (OrderDetailState) -> Unit = {},
) {
    // The 40dp top padding separates day groups. The bottom is zero, so the next group's top
    // padding alone sets the gap.
    Column(modifier = modifier.padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 0.dp)) {
        Text(
            text = item.date.toString("dd.MM.yyyy"),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.caption,
            color = BlsTheme.colors.textHint,
        )
        // Each click passes the order already in hand as a Loaded state, rather than an id or a
        // loading state.
        item.orders.forEach { order ->
            OrderItem(
                modifier = Modifier.padding(top = 8.dp),
                order = order,
                onClick = { onAction(OrderDetailState.Loaded(order)) },
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OrderItem(
    modifier: Modifier = Modifier,
    order: Order,
    onClick: () -> Unit = {},
) {
    // The first ticket supplies the title and price, so tickets must not be empty, since first()
    // throws on an empty list.
    val tickets: List<OrderTicket> = order.tickets
    val areMultipleTickets = tickets.size > 1
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        color = BlsTheme.colors.foreground4,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = tickets.first().productName,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
                    color = BlsTheme.colors.textPrimary,
                )
                Text(
                    text = tickets.first().price.toString(),
                    style = MaterialTheme.typography.body2,
                    color = BlsTheme.colors.textPrimary,
                )
            }
            if (areMultipleTickets) {
                // The text counts only the tickets beyond the first one shown. With 2 tickets the
                // singular string is used with no count; with 4 tickets the plural string gets 3.
                val additionalTicketsText = if (tickets.size == 2) {
                    stringResource(R.string.order_overview_additional_ticket)
                } else {
                    stringResource(R.string.order_overview_additional_tickets, tickets.size - 1)
                }
                Text(
                    text = additionalTicketsText,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.body2,
                    color = BlsTheme.colors.textPrimary,
                )
            }
        }
    }
}

@Composable
fun OrderScreenContent(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    hasError: Boolean,
    isFiltered: Boolean,
    filter: OrderFilter,
    ordersByDay: List<OrdersByDay>,
    onAction: (OrderDetailState) -> Unit = {},
    onRetry: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The empty state appears only when there is no error, no data and no load running. A load
    // with an empty list shows just the overlay.
    val showEmptyState = hasError.not() && ordersByDay.isEmpty() && isLoading.not()
    Box(
        modifier = modifier.background(BlsTheme.colors.background).fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The list stays visible while loading, so existing rows remain under the overlay and only
        // an error hides them.
        AnimatedVisibility(visible = hasError.not(), enter = fadeIn(), exit = fadeOut()) {
            LazyColumn {
                // Rows are keyed by date, which keeps item identity across updates. Dates must be
                // unique within ordersByDay, because LazyColumn rejects duplicate keys.
                items(
                    items = ordersByDay,
                    key = { it.date },
                ) { day ->
                    DayItem(item = day, onAction = onAction)
                }
                // The trailing spacer leaves room below the last day group.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
        AnimatedVisibility(visible = showEmptyState, enter = fadeIn(), exit = fadeOut()) {
            EmptyState(Modifier.fillMaxSize(), isFiltered, filter, onClose)
        }
        AnimatedVisibility(visible = hasError, enter = fadeIn(), exit = fadeOut()) {
            ErrorState(Modifier.fillMaxSize(), onRetry)
        }
        // The overlay is the last child and Box draws children in order, so it covers the list,
        // empty state and error while isLoading is true.
        LoadingOverlay(Modifier.fillMaxSize(), isLoading)
    }
}
