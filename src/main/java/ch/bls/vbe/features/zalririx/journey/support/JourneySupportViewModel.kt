/*
 * Keeps the problem report's form in private fields and turns them into one immutable
 * JourneySupportUiState on each change. Every input handler writes its field and calls publish,
 * which rebuilds the whole state from all fields and pushes it into the StateFlow. The lambdas
 * inside the state call back into this class, so the sheet only renders. The station search and
 * the send both run as RxJava subscriptions held in one CompositeDisposable, which is cleared with
 * the view model. sent becomes true only after the feedback call completes.
 */
package ch.bls.vbe.features.zalririx.journey.support

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.checkin.usecase.SendJourneyFeedbackUseCase
import app.journey.support.ProblemType
import app.journey.support.SendButtonUiState
import app.journey.support.StationSelectionUiState
import app.journey.support.TransportType2
import app.journey.support.TransportTypeSelectionUiState
import app.location.LocationItem
import app.usecase.LocationSearcher2
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.checkin.JourneyFeedbackRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * The problem report of one journey: first the kind of problem, then either a forgotten check-out
 * (station and means of transport after the journey) or a message of the user's own; both need
 * the user's e-mail address and a text before they can be sent.
 */
class JourneySupportViewModel(
    savedStateHandle: SavedStateHandle,
    private val sendJourneyFeedbackUseCase: SendJourneyFeedbackUseCase,
    private val stationSearcher: LocationSearcher2
) : ViewModel() {

    /**
     * Both are required navigation arguments; a missing one throws while the view model is being
     * created.
     */
    private val journeyId: String = savedStateHandle["journeyId"]!!
    private val startStation: String = savedStateHandle["startStation"]!!

    private enum class Kind { NONE, FORGOT_CHECKOUT, INDIVIDUAL_MESSAGE }

    /**
     * NONE means no kind has been picked yet, and nothing in this class sets it back to NONE once
     * one is chosen.
     */
    private var kind = Kind.NONE
    private var email = ""
    private var message = ""
    private var searchText = ""
    private var stations: List<LocationElement> = emptyList()
    private var selectedStation: LocationElement? = null
    private var transportType = TransportType2.NONE
    private var loadingStations = false
    private var sending = false
    private var sendingError = false
    private var sent = false

    private val disposables = CompositeDisposable()
    /**
     * Handle of the running station lookup, kept apart from the others so that new search text can
     * cancel the previous lookup.
     */
    private var search: Disposable? = null

    /**
     * Seeded by buildState during construction, so every field buildState reads must be declared
     * above this line. complete and emailValid are getters without backing fields, so calling them
     * here is fine.
     */
    private val uiStateFlow = MutableStateFlow(buildState())
    internal val uiState: StateFlow<JourneySupportUiState> = uiStateFlow

    private val emailValid get() = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Example: a valid address and the message "late" with FORGOT_CHECKOUT but no station chosen
     * gives false; choosing a station and VELO makes it true, while a blank message keeps it false
     * in any kind.
     */
    private val complete: Boolean
        get() = emailValid && message.isNotBlank() && when (kind) {
            Kind.NONE -> false
            Kind.INDIVIDUAL_MESSAGE -> true
            Kind.FORGOT_CHECKOUT -> selectedStation != null && transportType != TransportType2.NONE
        }

    private fun publish() {
        uiStateFlow.value = buildState()
    }

    private fun buildState(): JourneySupportUiState {
        // enabled needs a complete form and no send in progress; onClick points at send, which
        // checks the same conditions again.
        val sendButton = SendButtonUiState(enabled = complete && !sending, loading = sending, onClick = ::send)
        val problemType = when (kind) {
            Kind.NONE -> ProblemType.ProblemTypeSelection(
                onIndividualMessageSelected = { kind = Kind.INDIVIDUAL_MESSAGE; publish() },
                onForgotCheckOutSelected = { kind = Kind.FORGOT_CHECKOUT; publish() }
            )
            Kind.FORGOT_CHECKOUT -> ProblemType.ForgotCheckout(
                startStation = startStation,
                stationSelection = StationSelectionUiState(
                    searchText = searchText,
                    stations = stations,
                    selectedStation = selectedStation,
                    isLoading = loadingStations,
                    onSearchTextChanged = ::onSearchTextChanged,
                    onStationSelected = { selectedStation = it; publish() }
                ),
                transportTypeSelection = TransportTypeSelectionUiState(transportType) { transportType = it; publish() },
                sendButton = sendButton,
                showSendingError = sendingError
            )
            Kind.INDIVIDUAL_MESSAGE -> ProblemType.IndividualMessage(
                message = message,
                onTextInputChanged = ::onMessageChanged,
                sendButton = sendButton,
                showSendingError = sendingError
            )
        }
        return JourneySupportUiState(problemType, email, ::onEmailChanged, message, ::onMessageChanged, sent)
    }

    private fun onEmailChanged(text: String) {
        email = text
        publish()
    }

    private fun onMessageChanged(text: String) {
        message = text
        publish()
    }

    /** Any edit drops the chosen station; a blank search clears the list, otherwise stations are looked up. */
    private fun onSearchTextChanged(text: String) {
        searchText = text
        selectedStation = null
        // Disposing first means a slow earlier response can no longer overwrite the list for the
        // newer text.
        search?.dispose()
        if (text.isBlank()) {
            stations = emptyList()
            loadingStations = false
            publish()
            return
        }
        loadingStations = true
        publish()
        // Keeps only stations that have an extId, one per extId, so two hits sharing an extId
        // yield one entry. On error the previous list stays and only the spinner stops.
        search = stationSearcher.searchLocations(text).subscribeBy(
            onError = {
                Timber.e(it)
                loadingStations = false
                publish()
            },
            onSuccess = { response ->
                stations = response.stopLocationOrCoordLocation.orEmpty()
                    .mapNotNull { LocationItem.fromStopLocation(it).locationElement }
                    .filter { it.extId != null }
                    .distinctBy { it.extId }
                loadingStations = false
                publish()
            }
        ).also { disposables += it }
    }

    private fun send() {
        // Guards the callback against a second tap or a form that has changed since the button's
        // state was built.
        if (!complete || sending) return
        // Only FORGOT_CHECKOUT composes the message: the start station, the chosen station's name
        // and the transport enum name come before the user's own text.
        val request = when (kind) {
            Kind.FORGOT_CHECKOUT -> JourneyFeedbackRequest(
                journeyId = journeyId,
                requesterEmail = email.trim(),
                subject = SUBJECT_FORGOT_CHECKOUT,
                message = "Check-in: $startStation\nCheck-out: ${selectedStation?.locationName}\n" +
                    "Transport: ${transportType.name}\n\n$message"
            )
            else -> JourneyFeedbackRequest(journeyId, email.trim(), SUBJECT_INDIVIDUAL_MESSAGE, message)
        }
        // Setting sending before the call disables the button and shows the spinner; the previous
        // error is cleared for this attempt.
        sending = true
        sendingError = false
        publish()
        disposables += sendJourneyFeedbackUseCase.sendFeedback(request).subscribeBy(
            onComplete = {
                sending = false
                sent = true
                publish()
            },
            onError = {
                Timber.e(it)
                sending = false
                sendingError = true
                publish()
            }
        )
    }

    override fun onCleared() {
        // Disposes a search or send still in flight, so its callbacks no longer publish.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val SUBJECT_FORGOT_CHECKOUT = "Forgotten check-out"
        const val SUBJECT_INDIVIDUAL_MESSAGE = "Journey message"
    }
}

/** The whole sheet: the problem and the contact fields shared by both kinds of report. */
internal data class JourneySupportUiState(
    val problemType: ProblemType,
    val email: String,
    val onEmailChanged: (String) -> Unit,
    val message: String,
    val onMessageChanged: (String) -> Unit,
    val sent: Boolean
)
