/*
 * Keeps the ticket list screen's state in one Compose state value: valid tickets (led by a
 * check-in item while travel is active), expired reservations, loading flags and a queue of
 * one-shot events. fetchTickets runs from init. It shows the stored lists through sortTickets,
 * schedules re-sorts for active multi-journey tickets, then starts an RxJava sync and re-sorts
 * when the sync completes. Single-ticket and PDF downloads each set their own loading flag, then
 * re-sort the list or queue events that the UI removes again by id. The sync and the downloads go
 * into downloadDisposables, which onCleared disposes.
 */
package ch.bls.vbe.features.ticketlist

import android.util.Base64
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import com.zalririx.sdk.api.domains.user.ClassLevel
import exception.StateException
import app.fare.type.FareType2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import app.usecase.InAppReviewPrompter
import app.prefs.CalsaRaRepository
import app.tickets.ListItem
import app.tracking.TrackingController
import app.ticket.usecase.GetExpiredReservations
import app.ticket.usecase.GetProducibleReservations
import app.ticket.usecase.GetReservations
import app.ticket.usecase.HasReservations
import app.ticket.usecase.ReservationFetcher
import app.ticket.usecase.ReservationPdfFetcher
import app.ticket.usecase.ReservationSaver
import app.ticket.usecase.ReservationSyncer
import app.ticket.usecase.ReservationUpdater

class TicketsViewModel @Inject constructor(
    private val hasLocalTickets: HasReservations,
    private val updateLocalTickets: ReservationSyncer,
    private val getAllTickets: GetReservations,
    private val getValidTickets: GetProducibleReservations,
    private val getExpiredTickets: GetExpiredReservations,
    private val addLocalTicket: ReservationUpdater,
    private val deleteLocalTicket: ReservationSaver,
    private val downloadTicket: ReservationFetcher,
    private val downloadTicketAsPdf: ReservationPdfFetcher,
    private val triggerInAppReviewRequest: InAppReviewPrompter,
    private val calsaRaRepository: CalsaRaRepository,
    private val zalririxJourneyTrackingManager: TrackingController
) : ViewModel() {
    /**
     * screenLoading starts true, so loading shows until the first sort. isAuthenticated is read
     * once here and set again by every fetchTickets call.
     */
    private val uiState = mutableStateOf(UiState(isAuthenticated = !isNotCalsaRaUser(), screenLoading = true))
    private val downloadDisposables: CompositeDisposable = CompositeDisposable()
    private val fetchDisposables: CompositeDisposable = CompositeDisposable()

    init {
        fetchTickets()
    }

    /**
     * Keeps only valid tickets that are multi-journey and active, and casts them after the isMfk
     * filter. Each one gets its own timer coroutine.
     */
    private suspend fun startActiveMfkTimeElapseCheck() = withContext(Dispatchers.IO) {
        val activeMfkTickets = getValidTickets()
            .map { it.reservation }
            .filter { it.isMfk() }
            .map { it as MultiJourneyReservation }
            .filter { it.isActiveMfk() }

        for (ticket in activeMfkTickets) {
            val multiJourney = ticket.reservationStatus.contentMultiJourney!!
            val journey = multiJourney.journeys.first()
            // The wait in milliseconds until the first journey's validTo. For example, validTo at
            // 10:30 with now at 10:00 gives 1,800,000. A past validTo gives a negative value, and
            // delay then returns at once.
            val expireTime = journey.validTo.toDate().time - Date().time

            // Re-sort the list once the active multi-journey ticket has expired
            viewModelScope.launch {
                // Launched in viewModelScope, so pending timers are cancelled when the ViewModel
                // is cleared. Each fetchTickets call schedules a further set of timers.
                delay(expireTime)
                sortTickets(true)
            }
        }
    }

    /**
     * Travel counts as active only when the tracking manager returns both authorisation metadata
     * and a current user.
     */
    private fun isTravelActive() = getAuthorisationMetadata() != null
            && getUser() != null

    private fun hasNoLocalTickets() = !hasLocalTickets.hasReservations()

    private fun isNotCalsaRaUser(): Boolean = !calsaRaRepository.isCalsaRaUser()

    private suspend fun getValidTickets() = withContext(Dispatchers.IO) {
        getValidTickets.getProducibleReservations()
            .map { ListItem.GeneralTicketItem(it) }
    }

    private suspend fun getExpiredTickets() = withContext(Dispatchers.IO) {
        getExpiredTickets.getExpiredReservations()
    }

    private fun getAuthorisationMetadata() = zalririxJourneyTrackingManager.getTravelAuthorisation()?.metadata

    private fun getUser() = zalririxJourneyTrackingManager.getCurrentUser()

    /**
     * Falls back to an empty station name, second class and no half-fare when data is missing.
     * Half-fare is true when any pass's tariffId equals the HALF_FARE code.
     */
    private fun createTravellerInfo() = ListItem.CheckInTicketItem(
        getAuthorisationMetadata()?.checkinStationName ?: "",
        getUser()?.classLevel ?: ClassLevel.SECOND,
        getUser()?.passes?.any { it.tariffId() == FareType2.HALF_FARE.code } ?: false
    )

    /**
     * Rebuilds both lists from storage on the IO dispatcher and writes them into the state in a
     * single copy.
     */
    private suspend fun sortTickets(preventLoading: Boolean) = withContext(Dispatchers.IO) {
        val expiredTickets = getExpiredTickets()

        val validTickets = mutableListOf<ListItem>()

        if (isTravelActive()) {
            validTickets.add(createTravellerInfo())
        }

        // Active multi-journey tickets come first
        validTickets.addAll(
            getValidTickets()
                .sortedByDescending { it.reservation.isActiveMfk() }
                .map { ListItem.GeneralTicketItem(it.reservation) }
        )

        // fetchTickets passes false, which leaves its loading flag in place until the sync
        // finishes. Every other caller passes true, which clears the flag.
        val loading = if (preventLoading) false else uiState.value.screenLoading
        updateState(uiState.value.copy(validTickets = validTickets, expiredTickets = expiredTickets, screenLoading = loading))
    }

    private fun updateState(state: UiState) {
        uiState.value = state
    }

    /**
     * Called after the UI has handled an event, so the event is not handled twice. It matches on
     * the id drawn when the event was created.
     */
    fun removeEventById(eventId: Long) {
        updateState(uiState.value.copy(events = uiState.value.events.filter { it.id != eventId }))
    }

    fun fetchTickets() {
        // Non-CalsaRa users get empty lists and no sync is started.
        if (isNotCalsaRaUser()) {
            updateState(uiState.value.copy(
                validTickets = emptyList(),
                expiredTickets = emptyList(),
                screenLoading = false,
                isAuthenticated = false
            ))
            return
        }
        viewModelScope.launch {
            // Loading shows when the store holds no reservations or when the state has no valid
            // tickets yet. On the first call validTickets is still empty, so the spinner shows
            // even when tickets are stored.
            val isEmpty =
                (hasNoLocalTickets() || uiState.value.validTickets.isEmpty())
            updateState(uiState.value.copy(screenLoading = isEmpty, isAuthenticated = true))
            sortTickets(false)
            // Runs after the first sort, so timers are set for the tickets stored before the sync.
            // Tickets added by the sync get no timer in this call.
            startActiveMfkTimeElapseCheck()

            // The spinner is cleared here on failure. The subscriber's onError only logs, so
            // without this the screen would stay loading.
            val updatingTicketsSource = updateLocalTickets.syncReservations()
                .doOnError { updateState(uiState.value.copy(screenLoading = false)) }
            downloadDisposables += updatingTicketsSource.subscribeBy(
                onError = { Logger2.logError(it, "Updating ticket data failed") },
                onComplete = {
                    viewModelScope.launch {
                        // Relaunched in viewModelScope because the Rx completion callback is not a
                        // coroutine. The re-sort shows the synced data and clears screenLoading.
                        sortTickets(true)
                    }
                }
            )
        }
    }

    fun getUiStateValue(): UiState = uiState.value

    fun emitEvent(event: Event) {
        updateState(uiState.value.copy(events = uiState.value.events + event))
    }

    fun requestInAppReview() {
        triggerInAppReviewRequest.onSessionStarted()
    }

    fun setNewTicketId(ticketId: String?) {
        updateState(uiState.value.copy(newTicketId = ticketId))
    }

    fun setTicketRefunded(ticketId: Boolean) {
        updateState(uiState.value.copy(ticketRefunded = ticketId))
    }

    fun setNotProducibleTicketId(ticketId: String?) {
        updateState(uiState.value.copy(notProducibleTicketId = ticketId))
    }

    /**
     * Disposing stops the running sync and any downloads in progress.
     */
    override fun onCleared() {
        downloadDisposables.dispose()
        fetchDisposables.dispose()
        super.onCleared()
    }

    fun downloadTicket(reservationId: String) {
        // doOnSubscribe and doFinally bracket the request. itemLoading is cleared after success,
        // after error and on disposal.
        val downloadTicketSource = downloadTicket.fetchReservation(reservationId)
            .doOnSubscribe {
                updateState(uiState.value.copy(itemLoading = true))
            }
            .doFinally {
                updateState(uiState.value.copy(itemLoading = false))
            }

        downloadDisposables += downloadTicketSource.subscribeBy(
            onSuccess = { ticket ->
                addLocalTicket.updateReservation(ticket)
                viewModelScope.launch { sortTickets(true) }
            },
            onError = { error ->
                if (error is StateException.ServerError) {
                    // Only a ServerError gets this handling; any other error is dropped silently.
                    // The stored copy with a matching id is passed to saveReservation, and the
                    // list is re-sorted.
                    getAllTickets.getReservations()
                        .firstOrNull { it.reservationId == reservationId }
                        ?.let { ticket ->
                            deleteLocalTicket.saveReservation(ticket)
                            viewModelScope.launch { sortTickets(true) }
                        }

                    // Runs whether or not a stored copy was found, so the UI still learns that
                    // this id could not be produced.
                    setNotProducibleTicketId(reservationId)
                }
            }
        )
    }

    /**
     * A response slower than 60 s ends in a TimeoutException, which shows the snackbar.
     */
    fun downloadTicketAsPdf(reservationId: String) {
        // Flags are set the same way as in downloadTicket, but with pdfLoading. A timeout reaches
        // onError like any other failure.
        val downloadTicketSource = downloadTicketAsPdf.fetchReservationPdf(reservationId)
            .timeout(60, TimeUnit.SECONDS)
            .doOnSubscribe {
                updateState(uiState.value.copy(pdfLoading = true))
            }
            .doFinally {
                updateState(uiState.value.copy(pdfLoading = false))
            }

        downloadDisposables += downloadTicketSource.subscribeBy(
            onSuccess = { ticket ->
                val fileName = ticket.fileName + ".pdf"

                val pdfContent = ticket.reservationStatus.contentPDF
                if (pdfContent.isNullOrBlank()) {
                    // Blank or null content only logs, so the user gets no file and no snackbar.
                    Logger2.log("No PDF content available")
                } else {
                    // The content is Base64 text, decoded with the DEFAULT flags. The bytes go out
                    // as a CreateFile event with the PDF MIME type and the ".pdf" name built
                    // above.
                    val byteArray = Base64.decode(pdfContent, Base64.DEFAULT)
                    emitEvent(Event.CreateFile(byteArray, "application/pdf", fileName))
                }
            },
            onError = {
                emitEvent(Event.ShowSnackBar(it))
                Logger2.logError(it, "Ticket download failed")
            }
        )
    }

    /**
     * Immutable. Every change goes through copy and updateState, so Compose sees a new value each
     * time.
     */
    data class UiState(
        val validTickets: List<ListItem> = emptyList(),
        val expiredTickets: List<AbstractReservation> = emptyList(),
        val events: List<Event> = emptyList(),
        val screenLoading: Boolean = false,
        val isAuthenticated: Boolean = false,
        val newTicketId: String? = null,
        val pdfLoading: Boolean = false,
        val notProducibleTicketId: String? = null,
        val ticketRefunded: Boolean = false,
        val itemLoading: Boolean = false
    )

    /**
     * Each event gets a random id from the upper 64 bits of a UUID when it is built.
     * removeEventById uses that id to drop the event once the UI has handled it.
     */
    sealed class Event(val id: Long = UUID.randomUUID().mostSignificantBits) {
        data class CreateFile(val byteArray: ByteArray, val mimeType: String, val fileName: String) : Event()
        data class ShowSnackBar(val error: Throwable) : Event()
    }

}
