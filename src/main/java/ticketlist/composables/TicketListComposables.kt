/*
 * Holds ready-made composable lambdas for the ticket list: an error text and two fixed renderings
 * of TicketListScreenContent. In both screen renderings every callback is a no-op, the user is
 * unauthenticated and no ticket is selected, so they only display content and react to nothing.
 */
package ticketlist.composables

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.tickets.ReservationSamples
import ch.bls.vbe.R

object TicketListComposables {
    /**
     * Shows the shared global_error string in the theme's subtitle2 style.
     */
    val errorTextLambda: (@Composable () -> Unit) = {
        Text(text = stringResource(id = R.string.global_error), style = MaterialTheme.typography.subtitle2)
    }
    val actionRowLambda: (@Composable () -> Unit) = {
        with(ReservationSamples) {
            TicketListScreenContent(
                validTickets = ticketItems,
                expiredTickets = reservations,
                isLoading = true,
                isAuthenticated = false,
                ticketId = null,
                onValidTicketItemClicked = {},
                onCheckInTicketClicked = {},
                onDownloadPdfClicked = {},
                canCheckIn = false,
                canDownload = false,
                requestStoragePermission = {},
                notProducibleMessage = null,
                dismissDialog = {},
                isCheckInLoading = true,
                isExpanded = false
            )
        }
    }
    /**
     * Same screen with no valid or expired tickets and all loading finished.
     */
    val emptyStateLambda: (@Composable () -> Unit) = {
        TicketListScreenContent(
            validTickets = listOf(),
            expiredTickets = listOf(),
            isLoading = false,
            isAuthenticated = false,
            ticketId = null,
            onValidTicketItemClicked = {},
            onCheckInTicketClicked = {},
            onDownloadPdfClicked = {},
            canCheckIn = false,
            canDownload = false,
            requestStoragePermission = {},
            notProducibleMessage = null,
            dismissDialog = {},
            isCheckInLoading = false,
            isExpanded = false
        )
    }
}
