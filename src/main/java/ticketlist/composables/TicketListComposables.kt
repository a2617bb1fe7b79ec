package ticketlist.composables

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.tickets.ReservationSamples
import ch.bls.vbe.R

object TicketListComposables {
    /**
     * Error text using the shared global error string and the theme's h style.
     */
    val errorTextLambda: (@Composable () -> Unit) = {
        Text(text = stringResource(id = R.string.global_error), style = MaterialTheme.typography.h())
    }
    /**
     * Sample content from ReservationSamples: loading in progress, no connection, add-ticket
     * button shown.
     */
    val actionRowLambda: (@Composable () -> Unit) = {
        with(ReservationSamples) {
            TicketListScreenContent(
                ongoingReservations = ticketItems,
                soonValidReservations = reservations,
                showAddTicketFab = true,
                hasConnection = false,
                selectedReservation = null,
                onTabChanged = {},
                onSearch = {},
                onClearSearch = {},
                showVbeConfiguration = false,
                showVbeLogin = false,
                onShowRules = {},
                onTicketDetailNavRequested = null,
                onPullRefresh = {},
                isInProgress = true,
                isTabChanged = false
            )
        }
    }
    /**
     * Both reservation lists empty and nothing loading, with no connection and no add-ticket
     * button.
     */
    val emptyStateLambda: (@Composable () -> Unit) = {
        TicketListScreenContent(
            ongoingReservations = listOf(),
            soonValidReservations = listOf(),
            showAddTicketFab = false,
            hasConnection = false,
            selectedReservation = null,
            onTabChanged = {},
            onSearch = {},
            onClearSearch = {},
            showVbeConfiguration = false,
            showVbeLogin = false,
            onShowRules = {},
            onTicketDetailNavRequested = null,
            onPullRefresh = {},
            isInProgress = false,
            isTabChanged = false
        )
    }
}
