/*
 * Renders the user's valid tickets as a lazy list, or a centred message when there are none. In
 * the list, optional headers come first, then one row per ticket, and a spacer item always closes
 * the list. Each ticket row is chosen by its ListItem subtype. General tickets get the card, PDF,
 * storage-permission and selection callbacks and flags. Check-in tickets only report a click.
 * Header and spacer content are shared lambdas from ValidTicketListSingletons.
 */
package ticketlist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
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

@Composable
fun ValidTicketList(
    modifier: Modifier = Modifier,
    tickets: List<ListItem>,
    onValidTicketItemClicked: (AbstractReservation) -> Unit,
    onCheckInTicketClicked: () -> Unit,
    highlightedReservationId: String?,
    onDownloadPdfClicked: (AbstractReservation) -> Unit,
    isCheckInEnabled: Boolean,
    isDownloadEnabled: Boolean,
    requestStoragePermission: () -> Unit,
    showRefundedHeader: Boolean,
    isRefundable: Boolean
) {
    // An empty list shows only the message, with no headers or spacer, even if a highlight id or
    // the refunded flag is set.
    if (tickets.isEmpty()) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.ticketlist_no_tickets),
                color = BlsTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    } else {
        LazyColumn(
            modifier = modifier.fillMaxWidth(),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Both headers can appear together. With a highlighted id of "A" and
            // showRefundedHeader true, the order is valid header, refunded header, tickets,
            // spacer.
            if (!highlightedReservationId.isNullOrBlank()) {
                item(content = ValidTicketListSingletons.validTicketHeaderLambda)
            }
            if (showRefundedHeader) {
                item(content = ValidTicketListSingletons.refundedTicketHeaderLambda)
            }
            items(tickets) { ticket ->
                when (ticket) {
                    is ListItem.GeneralTicketItem -> {
                        // The blank check stops a null or blank id from matching a reservation, so
                        // at most the reservation whose id equals the given id is marked.
                        val isHighlighted = !highlightedReservationId.isNullOrBlank() &&
                            ticket.reservation.reservationId == highlightedReservationId
                        // The flags are passed under other parameter names: isCheckInEnabled as
                        // isEnabled, isDownloadEnabled as needsStoragePermission and isRefundable
                        // as isSelected. The same value applies to every general ticket.
                        TicketItem(
                            item = ticket,
                            onCardClick = onValidTicketItemClicked,
                            isMarked = isHighlighted,
                            onDownloadPdfClicked = onDownloadPdfClicked,
                            isEnabled = isCheckInEnabled,
                            needsStoragePermission = isDownloadEnabled,
                            requestStoragePermission = requestStoragePermission,
                            isSelected = isRefundable
                        )
                    }

                    is ListItem.CheckInTicketItem -> {
                        // The click callback takes no argument, so every check-in row triggers the
                        // same action without identifying the ticket.
                        CheckInTicketItem(
                            startStation = ticket.startStationName,
                            classLevel = ticket.classLevel,
                            halfFare = ticket.hasHalfFarePass,
                            onCardClick = onCheckInTicketClicked
                        )
                    }
                }
            }

            // Added after all tickets, so it is always the last item in a non-empty list.
            item(content = ValidTicketListSingletons.spacerLambda)
        }
    }
}
