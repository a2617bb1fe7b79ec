/*
 * Renders the ticket list screen as two tabs, valid and expired, over a horizontally swipeable
 * pager. The tab row and the pager share one pager state, so a tab click and a swipe both change
 * the same current page. Each page is filled from the caller's data only: a sign-in message when
 * not authenticated, nothing while loading, otherwise the list for that page index. Above the
 * pages sit an optional dialog, driven by a nullable message, and a loading overlay. All data and
 * callbacks come from the caller, and each user action is passed back through a callback rather
 * than handled here.
 */
package ticketlist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.tickets.ListItem
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState
import ch.bls.vbe.utils.compose.components.LoadingOverlay
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Stateless apart from the pager position and coroutine scope. The caller owns every flag and
 * list, and this function forwards the ticket arguments unchanged to the authenticated pages.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TicketListScreenContent(
    modifier: Modifier = Modifier,
    validTickets: List<ListItem>,
    expiredTickets: List<AbstractReservation>,
    isLoading: Boolean,
    isAuthenticated: Boolean,
    ticketId: String?,
    onValidTicketItemClicked: (ticket: AbstractReservation) -> Unit,
    onCheckInTicketClicked: () -> Unit,
    onDownloadPdfClicked: (ticket: AbstractReservation) -> Unit,
    canCheckIn: Boolean,
    canDownload: Boolean,
    requestStoragePermission: () -> Unit,
    /**
     * Text to show up in the not-producible dialog, null hides the dialog
     */
    notProducibleMessage: String?,
    dismissDialog: () -> Unit,
    isCheckInLoading: Boolean,
    isExpanded: Boolean
) {
    // The scope is tied to this composition. It is needed because animateScrollToPage is a suspend
    // function, while a tab's onClick is a plain callback.
    val coroutineScope = rememberCoroutineScope()

    // A single state object drives the selected tab, the indicator offset and the visible page.
    // This keeps them in step whether the user swipes or taps.
    val pagerState = rememberPagerState()
    // The order here fixes the page indices: 0 is valid and 1 is expired. These must match the
    // when branches in AuthenticatedScreen, and the pager count is taken from this list's size.
    val titles = listOf(
        stringResource(id = R.string.tickets_valid_tab),
        stringResource(id = R.string.tickets_expired_tab),
    )
    // A Box draws its children in order, so the dialog and overlay declared after the Column are
    // placed above it.
    Box {
        Column(
            modifier = modifier.fillMaxSize()
        ) {
            // Tabs
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = Color.Transparent,
                indicator = { tabPositions: List<TabPosition> ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                        color = BlsTheme.colors.colorAccent
                    )
                }
            ) {
                // The index from forEachIndexed is both the tab's selection test and the page it
                // scrolls to.
                titles.forEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // The page change is animated, and currentPage updates as it
                                // settles. The tab indicator follows through
                                // pagerTabIndicatorOffset.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = {
                            Text(
                                text = title.uppercase(Locale.getDefault()),
                                color = BlsTheme.colors.colorAccent
                            )
                        }
                    )
                }
            }

            // Pager
            HorizontalPager(
                count = titles.size,
                modifier = modifier,
                state = pagerState
            ) { page ->
                if (!isAuthenticated) {
                    // When not signed in, both pages show the same message, whatever isLoading
                    // says.
                    NotAuthenticatedScreen()
                } else {
                    // While loading, the page is left empty, and the full-size loading overlay
                    // covers the screen instead.
                    if (!isLoading) {
                        // Only the page index chooses which list is shown. Every other argument is
                        // passed to both pages alike.
                        AuthenticatedScreen(
                            modifier = Modifier,
                            state = page,
                            validTickets = validTickets,
                            expiredTickets = expiredTickets,
                            onValidTicketItemClicked = onValidTicketItemClicked,
                            onCheckInTicketClicked = onCheckInTicketClicked,
                            ticketId = ticketId,
                            onDownloadPdfClicked = onDownloadPdfClicked,
                            canCheckIn = canCheckIn,
                            canDownload = canDownload,
                            requestStoragePermission = requestStoragePermission,
                            isCheckInLoading = isCheckInLoading,
                            isExpanded = isExpanded
                        )
                    }
                }
            }
        }

        // The dialog's visibility depends only on this message. dismissDialog must make it null,
        // or the dialog stays up after being closed.
        if (notProducibleMessage != null) {
            // The non-null check lets the message pass as a plain String.
            TicketNotProducibleDialog(message = notProducibleMessage, onDismiss = dismissDialog)
        }

        // Shown only while isLoading is true, the same flag that keeps the pages empty.
        LoadingOverlay(
            modifier = Modifier.fillMaxSize(),
            visible = isLoading
        )
    }
}

/**
 * Fills the page and centres one padded line of text both ways.
 */
@Composable
private fun NotAuthenticatedScreen(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.ticketlist_info_notAuthenticated),
            color = BlsTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun AuthenticatedScreen(
    modifier: Modifier = Modifier,
    state: Int,
    validTickets: List<ListItem>,
    expiredTickets: List<AbstractReservation>,
    onValidTicketItemClicked: (ticket: AbstractReservation) -> Unit,
    onCheckInTicketClicked: () -> Unit,
    ticketId: String?,
    onDownloadPdfClicked: (ticket: AbstractReservation) -> Unit,
    canCheckIn: Boolean,
    canDownload: Boolean,
    requestStoragePermission: () -> Unit,
    isCheckInLoading: Boolean,
    isExpanded: Boolean
) {
    // Maps the pager page to a list. Page 0 is valid tickets and page 1 is expired. Any other
    // index draws nothing, so adding a title needs a matching branch here.
    when (state) {
        0 -> ValidTicketList(
            modifier = modifier,
            tickets = validTickets,
            onValidTicketItemClicked = onValidTicketItemClicked,
            onCheckInTicketClicked = onCheckInTicketClicked,
            highlightedReservationId = ticketId,
            onDownloadPdfClicked = onDownloadPdfClicked,
            isCheckInEnabled = canCheckIn,
            isDownloadEnabled = canDownload,
            requestStoragePermission = requestStoragePermission,
            showRefundedHeader = isCheckInLoading,
            isRefundable = isExpanded
        )
        1 -> ExpiredTicketList(
            modifier = modifier,
            tickets = expiredTickets,
            onMfkClicked = onValidTicketItemClicked
        )
    }
}

/**
 * A simple alert with one OK button. The OK button and a tap outside the dialog both call the same
 * onDismiss.
 */
@Composable
private fun TicketNotProducibleDialog(
    modifier: Modifier = Modifier,
    message: String,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        backgroundColor = BlsTheme.colors.background,
        confirmButton = {
            BlsButton(
                buttonUiState = ButtonUiState(
                    type = ButtonType.TEXT,
                    text = stringResource(id = R.string.global_action_ok),
                    onClick = onDismiss
                )
            )
        },
        title = { },
        text = {
            Text(
                text = stringResource(
                    id = R.string.ticketlist_item_message_not_producible,
                    message
                ),
                style = MaterialTheme.typography.body1
            )
        }
    )
}
