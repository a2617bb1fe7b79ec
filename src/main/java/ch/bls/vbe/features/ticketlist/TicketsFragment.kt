/*
 * Shows the user's valid and expired tickets on a Compose screen and turns taps into view-model
 * calls or navigation. Results posted by other screens set a new ticket id or a refund flag in the
 * view model. onStop clears both again. Tickets are fetched on every resume. RootContent renders
 * the current UI state and handles each pending one-shot event (write a PDF, show a snackbar)
 * before removing it. An in-app review is scheduled two seconds after a new ticket arrives, and
 * onDestroy sends it at once if the delay has not finished.
 */
package ch.bls.vbe.features.ticketlist

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.utils.FileUtil
import ch.bls.vbe.utils.StoragePermissionManager
import ch.bls.vbe.utils.compose.BlsTheme
import ticketlist.composables.TicketListScreenContent
import dagger.hilt.android.AndroidEntryPoint
import exception.ExceptionWithCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger2
import app.tickets.TicketsHiltBase
import app.tickets.TicketsDirections
import java.util.Locale

@AndroidEntryPoint
class TicketsFragment : TicketsHiltBase() {

    /**
     * Fragment-scoped view model; every value the screen shows is read from its UI state.
     */
    private val viewModel: TicketsViewModel by viewModels()
    /**
     * Created in onCreate because it needs the fragment, so it must not be touched before then.
     */
    private lateinit var fileUtil: FileUtil
    /**
     * Built in onCreate with a callback that runs once storage permission is granted.
     */
    private lateinit var storagePermissionManager: StoragePermissionManager
    /**
     * True only while a delayed review job is waiting; onDestroy reads it to decide whether to
     * send the review early.
     */
    private var reviewRequested: Boolean = false
    private var reviewJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileUtil = FileUtil(this)
        // When permission is granted, the PDF for the new ticket is downloaded, but only if its id
        // is neither null nor blank.
        storagePermissionManager = StoragePermissionManager(this) {
            if (!viewModel.getUiStateValue().newTicketId.isNullOrBlank()) {
                viewModel.downloadTicketAsPdf(viewModel.getUiStateValue().newTicketId!!)
            }
            Logger2.debug("Storage permissions granted")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a purchase or detail screen reloads the list.
        viewModel.fetchTickets()
    }

    override fun onStop() {
        // Clears the new-ticket id and refund flag before stopping, so a later resume starts
        // without them unless a fresh result sets them again.
        viewModel.setNewTicketId(null)
        viewModel.setTicketRefunded(false)
        super.onStop()
    }

    override fun onDestroy() {
        // A delayed review request that has not run yet is sent right away
        if (reviewRequested) {
            reviewJob?.cancel()
            requestInAppReview()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Receive new ticket id and set it to viewModel
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_KEY_NEW_TICKET", viewLifecycleOwner
        ) { _, bundle ->
            val intArgument = bundle.getString("DATA_KEY_TICKET_ID") as String
            viewModel.setNewTicketId(intArgument)
            // Schedules the review request 2000 ms after a new ticket is received.
            requestInAppReview(2000)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_KEY_TICKET_REFUNDED", viewLifecycleOwner
        ) { _, bundle ->
            val refundedTicketId = bundle.getString("DATA_KEY_TICKET_ID") as String
            // A blank refunded id sets the flag to false; any other id sets it to true.
            viewModel.setTicketRefunded(refundedTicketId.isNotBlank())
        }
    }

    @Composable
    override fun RootContent() {
        // Both the scope and the snackbar state are remembered, so they survive recomposition.
        val coroutineScope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }

        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            floatingActionButton = {
                ExtendedFloatingActionButton(
                    text = {
                        Text(
                            text = getString(R.string.ticketlist_action_buy)
                                .uppercase(Locale.getDefault()),
                            color = BlsTheme.colors.fabText
                        )
                    },
                    onClick = {
                        navigateToLocationBasedTicket()
                    },
                    icon = {
                        Icon(imageVector = Icons.Filled.ShoppingCart, contentDescription = null)
                    },
                    backgroundColor = BlsTheme.colors.fabBackground,
                )
            },
            backgroundColor = BlsTheme.colors.background
        ) {
            TicketListScreenContent(
                validTickets = viewModel.getUiStateValue().validTickets,
                expiredTickets = viewModel.getUiStateValue().expiredTickets,
                isLoading = viewModel.getUiStateValue().screenLoading,
                isExpanded = viewModel.getUiStateValue().itemLoading,
                ticketId = viewModel.getUiStateValue().newTicketId,
                onValidTicketItemClicked = { reservation -> handleReservationClick(reservation) },
                onCheckInTicketClicked = { navigateBack() },
                onDownloadPdfClicked = { reservation ->
                    viewModel.downloadTicketAsPdf(reservation.reservationId)
                },
                canCheckIn = !viewModel.getUiStateValue().pdfLoading,
                canDownload = needsStoragePermission(),
                requestStoragePermission = {
                    storagePermissionManager.requestExternalStoragePermissions()
                },
                notProducibleMessage = viewModel.getUiStateValue().notProducibleTicketId,
                dismissDialog = {
                    viewModel.setNotProducibleTicketId(null)
                },
                isAuthenticated = viewModel.getUiStateValue().isAuthenticated,
                isCheckInLoading = viewModel.getUiStateValue().ticketRefunded
            )

            // Events are handled during composition, and each is removed by its id afterwards so a
            // later recomposition does not handle it twice.
            viewModel.getUiStateValue().events.forEach { event ->
                when (event) {
                    is TicketsViewModel.Event.CreateFile -> {
                        createPdf(event.byteArray, event.fileName, event.mimeType)
                    }

                    is TicketsViewModel.Event.ShowSnackBar -> {
                        coroutineScope.launch {
                            // An ExceptionWithCode carries a string resource id for its message;
                            // any other error falls back to the general error text.
                            val error =
                                if (event.error is ExceptionWithCode) getString(event.error.code)
                                else getString(R.string.global_general_error)
                            snackbarHostState.showSnackbar(error)
                        }
                    }
                }
                viewModel.removeEventById(event.id)
            }
        }
    }

    // Here we have access to the pdf
    private fun createPdf(byteArray: ByteArray, fileName: String, mimeType: String) {
        // Writes the bytes to the Downloads folder and returns the Uri of the new file.
        val fileLoc: Uri = fileUtil.createFileInDownloadsFolder(byteArray, mimeType, fileName)
        // Open the pdf with any app
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            fileUtil.openFile(fileLoc)
        } else {
            baseActions.showSuccessMessage(getString(R.string.global_message_download_completed))
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                viewModel.setNewTicketId(null)
            }
        }
    }

    /**
     * True only below API 29 (Q) and when the manager reports the permissions are still needed.
     */
    private fun needsStoragePermission() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && storagePermissionManager.needExternalStoragePermissions()

    /**
     * A reservation without a generated ticket triggers a download. A generated MFK reservation
     * opens the multi-journey detail, and any other generated reservation opens the ticket detail.
     */
    private fun handleReservationClick(reservation: AbstractReservation) {
        if (!reservation.isTicketGenerated()) {
            viewModel.downloadTicket(reservation.reservationId)
        } else {
            if (reservation.isMfk()) {
                // The cast assumes isMfk() is true only for a MultiJourneyReservation; otherwise
                // it throws ClassCastException.
                navigateToMultiJourneyDetail(reservation as MultiJourneyReservation)
            } else {
                navigateToTicketDetail(reservation)
            }
        }
    }

    companion object

    /**
     * Opens the check-in ticket screen and passes the back-arrow toolbar icon resource.
     */
    private fun navigateBack() {
        navigator.navigate(
            TicketsDirections.toCheckInTicket(
                R.drawable.ic_back_toolbar,
            )
        )
    }

    /**
     * Passes the reservation itself to the MFK detail screen.
     */
    private fun navigateToMultiJourneyDetail(reservation: MultiJourneyReservation) {
        navigator.navigate(
            TicketsDirections.toMfkDetail(
                reservation,
            )
        )
    }

    private fun navigateToTicketDetail(reservation: AbstractReservation) {
        navigator.navigate(
            TicketsDirections.toTicket(
                reservation
            )
        )
    }

    /**
     * Opens the location-based ticket purchase screen; it is used by the floating buy button.
     */
    private fun navigateToLocationBasedTicket() {
        navigator.navigate(
            TicketsDirections.toLocationBasedTicket()
        )
    }

    /**
     * With 0 the review is requested at once and no flag is set. With 2000, the flag is set, a
     * Main-thread job waits 2000 ms, requests the review, then clears the flag. A negative delay
     * returns immediately, but the flag is still set until the job runs.
     */
    private fun requestInAppReview(inMillis: Long = 0) {
        if (inMillis == 0L) {
            viewModel.requestInAppReview()
            return
        }
        reviewRequested = true
        reviewJob = CoroutineScope(Dispatchers.Main).launch {
            delay(inMillis)
            viewModel.requestInAppReview()
            reviewRequested = false
        }
    }
}
