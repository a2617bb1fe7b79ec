/*
 * Holds the profile screen's Compose state and runs login, logout and authentication checks as Rx
 * chains that work on the io scheduler and deliver results on the ui scheduler. Login chains the
 * client login, a profile refresh and a subscription load. Any failure other than a user
 * cancellation posts a snackbar event and calls logout(false). Every logout ends in refreshState,
 * which rereads local data and then asks the client whether the session is still authenticated.
 * Events stay in the state until the UI dismisses them by id, and all subscriptions share one
 * CompositeDisposable that is disposed in onCleared.
 */
package ch.bls.vbe.features.profile.main

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.auth.sms.SmsAuthenticator2
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.CalsaRaException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.LogoutUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.rx.schedulers.SchedulerProvider
import app.subscription.LoadSubscriptions
import app.subscription.RefreshSubscriptions
import app.prefs.CalsaRaRepository
import app.ticket.usecase.ReservationClearer
import traveller.TravellerSelector
import java.util.UUID
import javax.inject.Inject

class ProfileViewModel @Inject constructor(
    private val calsaRaClient: RxCalsaRaClient,
    private val getLocalProfile: GetProfileUseCase,
    private val calsaRaRepository: CalsaRaRepository,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val clearLocalProfile: LogoutUseCase,
    private val updateLocalSubscriptions: LoadSubscriptions,
    private val clearLocalSubscriptions: RefreshSubscriptions,
    private val clearLocalTickets: ReservationClearer,
    private val setSelectedTraveller: TravellerSelector,
    private val zalririxAuthenticationManager: SmsAuthenticator2,
    private val schedulerProvider: SchedulerProvider,
) : ViewModel() {

    // Each event gets a random id so that it can be dismissed once it has been shown
    sealed class Event(val id: Long = UUID.randomUUID().mostSignificantBits) {
        data class ShowSnackBar(@StringRes val stringResId: Int) : Event()
    }

    data class UiState(
        val profile: Profile? = null,
        val events: List<Event> = emptyList(),
        val isAuthenticated: Boolean = false,
        val loginProcessing: Boolean = false,
    )

    /**
     * Collects every subscription started here so that onCleared can dispose any that are still
     * running.
     */
    private val disposables = CompositeDisposable()
    /**
     * The initial values are read synchronously at construction. Every later change replaces the
     * whole UiState with a copy, so Compose sees a new value each time.
     */
    var state by mutableStateOf(
        UiState(
            isAuthenticated = calsaRaRepository.isAuthenticated(),
            profile = getLocalProfile.getProfile(),
        ),
    )

    /**
     * Called only after a successful logout that the user asked for. It resets the local session,
     * profile, reservations, selected traveller and subscriptions.
     */
    private fun clearLocalData() {
        zalririxAuthenticationManager.logout()
        clearLocalProfile.logout()
        clearLocalTickets.clearReservations()
        setSelectedTraveller.selectTraveller(null)
        clearLocalSubscriptions.refresh()
    }

    /**
     * Removes every event whose id matches. An unknown id leaves the list unchanged, but the state
     * is still reassigned.
     */
    fun dismissEvent(eventId: Long) {
        val currentEvent = state.events.toMutableList()
        currentEvent.removeIf { it.id == eventId }
        state = state.copy(events = currentEvent.toList())
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun login() {
        // Each flatMap starts only after the step before it succeeds, so subscriptions are loaded
        // only once the login and the profile refresh have both succeeded. doFinally clears
        // loginProcessing on success, on error and on disposal.
        val loginProcess = calsaRaClient.login().flatMap { updateLocalProfile.invoke() }
            .flatMap { updateLocalSubscriptions.loadValidSubscriptions() }
            .doOnSubscribe { state = state.copy(loginProcessing = true) }
            .doFinally { state = state.copy(loginProcessing = false) }
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())

        // On any other failure the CalsaRa session is also logged out, but with false, so local
        // profile, tickets and subscriptions stay in place.
        disposables += loginProcess.subscribeBy(
            onError = {
                if (it is CalsaRaException && it.requestCancelledByUser) {
                    // A login cancelled by the user ends quietly, with no log, no snackbar and no
                    // logout.
                    return@subscribeBy
                }

                Logger2.logError(it, "Login failed")
                postEvent(Event.ShowSnackBar(R.string.global_general_error))
                logout(false)
            },
            onSuccess = {
                Logger2.info("Login successful")
                refreshState()
            },
        )
    }

    // Local data is only cleared when requested by the caller
    fun logout(isUserSpecified: Boolean) {
        // doFinally calls refreshState whether the logout completes or fails, so the screen always
        // reflects the repository afterwards.
        val logoutProcess = calsaRaClient.logout()
            .doFinally { refreshState() }
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())

        disposables += logoutProcess.subscribeBy(
            onError = {
                Logger2.logError(it, "Logout failed")
                postEvent(Event.ShowSnackBar(R.string.global_general_error))
            },
            onComplete = {
                Logger2.info("Logout successful")
                if (isUserSpecified) {
                    // Clearing happens only when the logout completes, so a failed logout keeps
                    // all local data.
                    clearLocalData()
                }
            },
        )
    }

    fun postEvent(event: Event) {
        // Appends the event without removing anything, so several snackbars can wait in the list
        // until each is dismissed.
        state = state.copy(events = state.events.plus(event))
    }

    fun updateLocalProfile() {
        // On success the profile is reread through getLocalProfile instead of being taken from the
        // emitted value, and isAuthenticated is left unchanged.
        disposables += updateLocalProfile.invoke().subscribeBy(
            onError = {
                Logger2.logError(it, "Error updating profile data")
            },
            onSuccess = {
                Logger2.debug("Profile data successfully updated")
                state = state.copy(profile = getLocalProfile.getProfile())
            },
        )
    }

    fun refreshState() {
        // First shows the locally stored values at once. The remote check below then overwrites
        // isAuthenticated when it answers, and if it fails the local values stay in place.
        state = state.copy(
            profile = getLocalProfile.getProfile(),
            isAuthenticated = calsaRaRepository.isAuthenticated(),
        )

        val getIsAuthenticated = calsaRaClient.isAuthenticated()
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())

        // On success the profile is reread as well, so it matches the authentication state the
        // client has just reported.
        disposables += getIsAuthenticated.subscribeBy(
            onError = {
                Logger2.logError(it, "Authentication check failed")
            },
            onSuccess = { isAuthenticated ->
                state =
                    state.copy(profile = getLocalProfile.getProfile(), isAuthenticated = isAuthenticated)
            },
        )
    }
}
