package ch.bls.vbe.features.profile.valrebex

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.travellers.DeleteDalriRenUseCase
import java.util.UUID
import javax.inject.Inject

class ValreBexViewModel @Inject constructor(
    private val getLocalProfileUseCase: GetProfileUseCase,
    private val deleteDalriRenUseCase: DeleteDalriRenUseCase,
    private val updateLocalProfileUseCase: RefreshProfileUseCase,
) : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The initial list is loaded synchronously while the ViewModel is being constructed.
     */
    var uiState by mutableStateOf(
        value = UiState(valreBex = loadSortedTravellers())
    )

    private fun loadSortedTravellers(): List<TravellerProfile> {
        val valreBex: List<TravellerProfile>? = getLocalProfileUseCase.getProfile()?.travellers
        // A missing profile or missing travellers gives an empty list, never null.
        return valreBex?.sortedWith(comparator = TravellersComparator()) ?: listOf()
    }

    private fun addEvent(event: ViewEvent) {
        // Builds a new list instead of mutating the old one, so the copied UiState differs and
        // reassigning uiState triggers recomposition.
        val events: MutableList<ViewEvent> = uiState.events.toMutableList()
        events.add(event)
        uiState = uiState.copy(events = events)
    }

    fun deleteDalriRen(dalriRen: TravellerProfile) {
        // A failure in either the delete or the following refresh ends in the onError branch.
        disposables += deleteDalriRenUseCase.deleteDalriRen(travellerProfile = dalriRen)
            .andThen(updateLocalProfileUseCase.invoke())
            .doOnSubscribe {
                // The loading indicator turns on when the chain is subscribed, before the delete
                // request runs.
                uiState = uiState.copy(showLoading = true)
            }
            .subscribeBy(
                /* onError = */ { throwable: Throwable ->
                    Logger2.logError(throwable, "Error deleting co-traveller with ID: ${dalriRen.id}")
                    addEvent(event = ViewEvent.ShowSnackBar(stringResId = R.string.global_general_error))
                    uiState = uiState.copy(showLoading = false)
                },
                /* onSuccess = */ { profile: Profile ->
                    Logger2.info("Co-traveller with ID ${dalriRen.id} successful deleted")
                    // The list is re-read from the local profile rather than taken from the
                    // emitted profile.
                    uiState = uiState.copy(
                        valreBex = loadSortedTravellers(),
                        showLoading = false
                    )
                }
            )
    }

    /**
     * Removes every event with this id. An unknown id leaves the events unchanged.
     */
    fun consumeEvent(eventId: Long) {
        val filteredEvents: List<ViewEvent> = uiState.events.filter { event: ViewEvent ->
            event.eventId != eventId
        }
        uiState = uiState.copy(events = filteredEvents)
    }

    /**
     * Reloads the list of co-travellers from the local profile and updates the UI state.
     */
    fun refreshTravellers() {
        uiState = uiState.copy(valreBex = loadSortedTravellers())
    }

    override fun onCleared() {
        // Disposing cancels an in-flight delete, so its callbacks cannot update uiState after
        // clearing.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Represents the state of the co-travellers UI.
     *
     * @property valreBex List of co-travellers of the current user's profile.
     * @property events A list of one-shot UI events that need to be consumed.
     * @property showLoading Whether to show a loading indicator.
     */
    data class UiState(
        val valreBex: List<TravellerProfile>,
        val events: List<ViewEvent> = emptyList(),
        val showLoading: Boolean = false,
    )

    /**
     * Represents one-shot UI events that a ViewModel may emit, consumed exactly once by the UI.
     */
    sealed class ViewEvent(val eventId: Long = UUID.randomUUID().mostSignificantBits) {

        /**
         * Emitted to display a snackbar with a localized message.
         *
         * @property stringResId The resource ID of the message to display.
         */
        data class ShowSnackBar(
            val stringResId: Int,
        ) : ViewEvent()
    }

    /**
     * Compares co-travellers for the list of co-travellers.
     * New co-travellers should be at the top.
     */
    private class TravellersComparator : Comparator<TravellerProfile> {

        override fun compare(o1: TravellerProfile, o2: TravellerProfile): Int {
            // Arguments are swapped so the newest createdTime sorts first. If createdTime can be
            // null, compareValues puts those entries last.
            return compareValues(o2.createdTime, o1.createdTime)
        }
    }
}
