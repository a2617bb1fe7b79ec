/*
 * Shows the expired reservations: an empty list yields a single centered message, while a
 * non-empty list puts each reservation in a ticket card inside a lazy column, followed by one
 * trailing item. Cards here are never marked, and their download and storage-permission callbacks
 * do nothing. The only interaction passed upward is a card click on an MFK ticket.
 */
package ticketlist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.tickets.ListItem
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.compose.BlsTheme
import androidx.compose.foundation.layout.fillMaxSize

@Composable
fun ExpiredTicketList(
    modifier: Modifier = Modifier,
    tickets: List<AbstractReservation>,
    onMfkClicked: (AbstractReservation) -> Unit,
) {
    // With no tickets only the message is drawn, so the trailing item that the non-empty branch
    // appends is not shown either.
    if (tickets.isEmpty()) {
        Column(
            modifier = modifier.fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.ticketlist_no_expired_tickets),
                color = BlsTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    } else {
        // One value serves as both the outer content padding and the gap between cards, so with
        // three cards there are 8 dp at each edge and 8 dp between each pair.
        val spacing = 8.dp
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(spacing),
            verticalArrangement = Arrangement.spacedBy(spacing)
        ) {
            items(tickets) { ticket ->
                TicketItem(
                    item = ListItem.GeneralTicketItem(ticket),
                    // Only MFK tickets forward their clicks
                    onCardClick = { reservation -> if (ticket.isMfk()) onMfkClicked(reservation) },
                    onDownloadPdfClicked = {},
                    isMarked = false,
                    requestStoragePermission = {}
                )
            }
            // Added after all ticket rows, so it always sits at the end of the scrolled list.
            item(content = ExpiredTicketListComposables.expiredTicketListLambda)
        }
    }
}
