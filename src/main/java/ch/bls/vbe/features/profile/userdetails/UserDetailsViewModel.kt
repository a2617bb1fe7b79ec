/*
 * Keeps the profile screen's state in a Compose-observed UiState, seeded from the locally stored
 * profile. A refresh runs the refresh use case and, on success, reads the local profile again into
 * the state. Editing runs the client's editAccount call and toggles buttonLoading around it. All
 * subscriptions go into one CompositeDisposable, which is disposed in onCleared.
 */
package ch.bls.vbe.features.profile.userdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.RxCalsaRaClient
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import javax.inject.Inject

class UserDetailsViewModel @Inject constructor(
    private val getLocalProfile: GetProfileUseCase,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val calsaRaClient: RxCalsaRaClient,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    var uiState by mutableStateOf(UiState(currentProfile()))

    /**
     * This throws if no local profile is stored, and it can do so during construction, because the
     * initial UiState calls it.
     */
    private fun currentProfile() = getLocalProfile.getProfile()!!

    fun editCalsaRaAccount() {
        disposables += calsaRaClient.editAccount()
            .doOnSubscribe { uiState = uiState.copy(buttonLoading = true) }
            .doFinally { uiState = uiState.copy(buttonLoading = false) }
            .subscribeBy(
                onError = { Logger2.logError(it, "Error editing calsara account") },
                onComplete = { Logger2.info("Editing calsara account completed") }
            )
    }

    fun refreshProfile() {
        disposables += updateLocalProfile().subscribeBy(
            onError = { Logger2.logError(it, "Error updating local profile") },
            onSuccess = { uiState = uiState.copy(profile = currentProfile()) },
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    data class UiState(val profile: Profile, val buttonLoading: Boolean = false)
}
