/*
 * Backs a settings screen by reading each setting's current value and availability from several
 * injected stores into a Compose-observed UiState. The local toggles write the flipped value
 * straight back to their store and then call publishState, which reads every value again. The
 * half-fare toggle takes a longer path: it builds a changed Profile, sends its preferences through
 * UpdatePreferencesUseCase, saves the returned preferences locally, and then pushes them to the
 * zalririx services when a session exists. One-off effects such as snackbars and recreation are
 * queued in UiState.events, and the screen is expected to call removeEvent with an event's id once
 * it has handled it.
 */
package ch.bls.vbe.features.profile.settings

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.sms.SmsAuthenticator2
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.UpdatePreferencesUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import logging.Logger2
import app.passes.PassSynchronizer
import app.payment3.NorleTiaService
import app.profile.UserDetailsUpdater
import app.rx.ext.addDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.service.ClassTypeStore
import app.subscription.HasValidGa
import app.subscription.HasValidHalfFarePass
import app.prefs.CalsaRaRepository
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.LanguageUtil
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * None of the injected stores is cached here, so each publishState reads them afresh and a value
 * changed elsewhere shows up on the next publish.
 */
class SettingsViewModel @Inject constructor(
        private val hasValidGA: HasValidGa,
        private val hasValidHalfFarePass: HasValidHalfFarePass,
        private val settingsRepository: ClassTypeStore,
        private val getLocalProfile: GetProfileUseCase,
        private val setLocalProfile: UpdateProfileUseCase,
        private val updateCustomerPreferences: UpdatePreferencesUseCase,
        private val zalririxUserDataManager: UserDetailsUpdater,
        private val zalririxAuthenticationManager: SmsAuthenticator2,
        private val zalririxPassManager: PassSynchronizer,
        private val norleTiaManager: NorleTiaService,
        private val calsaRaRepository: CalsaRaRepository,
        private val settingsManager: SettingsStore,
        private val languageUtil: LanguageUtil
) : ViewModel() {

    /**
     * The is...Active fields hold current values and the is...Available fields decide whether a
     * setting is offered; events starts empty and showLoading false.
     */
    data class UiState(
            val isDialectActive: Boolean,
            val isManualDarkModeActive: Boolean,
            val isMfkDevaluationConfirmationActive: Boolean,
            val isDrateRioActive: Boolean,
            val isHalfFareSettingActive: Boolean,
            val isDialectSettingAvailable: Boolean,
            val isHalfFareSettingAvailable: Boolean,
            val isManualDarkModeSettingAvailable: Boolean,
            val events: List<UiEvent> = emptyList(),
            val showLoading: Boolean = false
    )

    /**
     * The default id is computed per instance, so each ShowSnackBar gets its own random id, while
     * Recreate is a single object and keeps one id, so removeEvent with that id removes every
     * queued Recreate at once.
     */
    sealed class UiEvent(val id: Long = UUID.randomUUID().mostSignificantBits) {
        data class ShowSnackBar(val stringResId: Int) : UiEvent()
        object Recreate : UiEvent()
    }

    /**
     * The helpers called here only read constructor parameters, so they can run in this property
     * initializer before the rest of the class is set up.
     */
    private val uiState = mutableStateOf(
            UiState(
                    isDialectActive = isDialectActive(),
                    isManualDarkModeActive = isManualDarkModeActive(),
                    isMfkDevaluationConfirmationActive = isMfkDevaluationConfirmationActive(),
                    isDrateRioActive = isDrateRioActive(),
                    isHalfFareSettingActive = isHalfFareSettingActive(),
                    isDialectSettingAvailable = isDialectSettingAvailable(),
                    isHalfFareSettingAvailable = isHalfFareSettingAvailable(),
                    isManualDarkModeSettingAvailable = isManualDarkModeSettingAvailable()
            )
    )

    /**
     * Reading the value of the mutableStateOf here lets a composable that calls this method
     * recompose when setUiState replaces the state.
     */
    fun getUiState():UiState{
        return uiState.value
    }

    /**
     * Holds the subscription made in updateProfilePreferences.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returns a completed Completable when there is no zalririx session, so an unauthenticated user
     * can still save preferences.
     */
    private fun updateZalririxData(updatedProfile: Profile): Completable {
        if (isZalririxAuthenticated().not()) {
            Logger2.info("Not authenticated by zalririx")
            return Completable.complete()
        }
        // The three calls run when the chain is built, but andThen subscribes each returned
        // Completable only after the previous one completes, so a failure skips the later updates.
        return zalririxUserDataManager.updateProfile(updatedProfile)
                .andThen(
                    norleTiaManager.updatePaymentMethods(updatedProfile)
                )
                .andThen(
                    zalririxPassManager.updateHalfFarePassByProfile(updatedProfile)
                )
                .doOnComplete {
                    Logger2.info("Zalririx data updated")
                }
                .doOnError {
                    // Only logs; the error still propagates, so updateProfilePreferences also logs
                    // it and posts a snackbar.
                    Logger2.logError(it, "Updating zalririx data failed")
                }
    }


    /**
     * The use case's result, not the passed preferences, is what gets stored locally and sent
     * onward, so any changes it makes to the preferences are kept.
     */
    private fun updateProfilePreferences(profile: Profile) {
        disposables.addDisposable(
                updateCustomerPreferences.execute(profile.preferences)
                        .doOnSubscribe {
                            // Only showLoading changes here; the other fields keep their last
                            // published values until doFinally runs.
                            setUiState(getUiState().copy(showLoading = true))
                        }.doFinally {
                            // Runs on success, error and disposal alike, clearing the loading flag
                            // and re-reading isHalfFareSettingActive from the local profile, which
                            // by then holds the new value if the use case succeeded.
                            publishState(false)
                        }
                        .flatMapCompletable { freshCustomerPreferences: CustomerPreferences ->
                            val updatedProfile = profile.copy(preferences = freshCustomerPreferences)

                            // The local profile is written before the zalririx update runs. If the
                            // zalririx update fails, the local store keeps the new preferences.
                            setLocalProfile.updateProfile(updatedProfile)

                            // The zalririx Completable decides the overall outcome, so a failure
                            // there shows the error snackbar even though the local profile was
                            // already written.
                            updateZalririxData(updatedProfile)
                        }
                        .subscribeBy(
                                onError = {
                                    postEvent(UiEvent.ShowSnackBar(R.string.global_general_error))
                                    Logger2.logError(it, "Error updating profile data")
                                },
                                onComplete = {
                                    Logger2.info("Profile data successfully updated")
                                }
                        )
        )
    }

    private fun isHalfFareSettingAvailable(): Boolean {
        // Offered only with a CalsaRa and when neither a valid half-fare pass nor a valid GA
        // exists.
        return hasCalsaRa() && hasValidHalfFarePass.isValid().not() && hasValidGA.isValid().not()
    }

    private fun getProfile(): Profile? {
        return getLocalProfile.getProfile()
    }

    private fun hasCalsaRa(): Boolean {
        return calsaRaRepository.hasCalsaRa()
    }

    private fun isZalririxAuthenticated(): Boolean {
        return zalririxAuthenticationManager.isAuthenticated
    }

    private fun isManualDarkModeActive(): Boolean {
        return settingsManager.isDarkModeEnabled()
    }

    private fun isDialectSettingAvailable(): Boolean {
        return languageUtil.isGermanDialectAvailable()
    }

    private fun isDialectActive(): Boolean {
        return languageUtil.isGermanDialectEnabled()
    }

    private fun isManualDarkModeSettingAvailable(): Boolean {
        // For example, API 28 yields true and API 29 or later yields false.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            true
        } else {
            false
        }
    }

    private fun isHalfFareSettingActive(): Boolean {
        // Returns false when there is no local profile, and toggleHalfFare then does nothing.
        return getProfile()?.hasHalfFareManuallySet?:false
    }

    private fun isDrateRioActive(): Boolean {
        return settingsRepository.isSecondClass()
    }

    private fun isMfkDevaluationConfirmationActive(): Boolean {
        return settingsManager.isConfirmDevaluation()
    }

    /**
     * isManualDarkModeSettingAvailable is not re-read because it depends only on the SDK version;
     * events are kept as they are.
     */
    private fun publishState(showLoading: Boolean) {
        setUiState(
                getUiState().copy(
                isDialectActive = isDialectActive(),
                isManualDarkModeActive = isManualDarkModeActive(),
                isMfkDevaluationConfirmationActive = isMfkDevaluationConfirmationActive(),
                isDrateRioActive = isDrateRioActive(),
                isHalfFareSettingActive = isHalfFareSettingActive(),
                isDialectSettingAvailable = isDialectSettingAvailable(),
                isHalfFareSettingAvailable = isHalfFareSettingAvailable(),
                showLoading = showLoading,
        ))
    }

    fun toggleDrateRio() {
        // The new value is derived from the stored setting, not from UiState, so a stale UI state
        // cannot invert the toggle.
        settingsRepository.setSecondClass(isDrateRioActive().not())
        publishState(false)
    }

    fun toggleMfkDevaluationConfirmation() {
        settingsManager.setConfirmDevaluation(isMfkDevaluationConfirmationActive().not())
        publishState(false)
    }

    /**
     * Removing an id that is not queued leaves the list unchanged.
     */
    fun removeEvent(id: Long) {
        setUiState(
                getUiState().copy(
                        events = getUiState().events.filter { event ->
                            event.id != id
                        }
                ))
    }

    /**
     * Events are appended, so the screen sees them in posting order.
     */
    fun postEvent(event: UiEvent) {
        setUiState(
                getUiState().copy(
                        events = getUiState().events + event
                ))
    }

    fun setUiState(setUiState:UiState){
        uiState.value = setUiState
    }


    fun toggleDarkMode() {
        val enable = !isManualDarkModeActive()
        // Stored before publishState so that the re-read picks up the new value.
        settingsManager.setDarkModeEnabled(enable)
        publishState(false)
        // The switch state is published first, and about 100 ms later the night mode is applied
        // and Recreate is queued; viewModelScope cancels this if the ViewModel is cleared during
        // the delay.
        viewModelScope.launch {
            delay(100)
            if (enable) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            postEvent(UiEvent.Recreate)
        }
    }


    fun toggleDialect() {
        languageUtil.setGermanDialectEnabled(!isDialectActive())
        publishState(false)
        // As with dark mode, the dialect value is published first and Recreate follows after the
        // delay.
        viewModelScope.launch {
            delay(100)
            postEvent(UiEvent.Recreate)
        }
    }

    fun toggleHalfFare() {
        // With no local profile, nothing is sent and no loading or error state appears.
        val currentProfile = getProfile()

        if (currentProfile != null) {
            // The current state comes from hasHalfFareManuallySet, not from reductionCode: if it
            // is true the code becomes KEINE_ERMAESSIGUNGSKARTE, and otherwise HTA.
            val newHalfFare =
                    if (isHalfFareSettingActive()) ReductionCode.KEINE_ERMAESSIGUNGSKARTE else ReductionCode.HTA

            val updatedProfile = currentProfile.copy(
                    preferences = currentProfile.preferences.copy(reductionCode = newHalfFare)
            )

            // The local profile is only written after the preferences use case succeeds, so the
            // switch flips on the doFinally publish.
            updateProfilePreferences(updatedProfile)
        }
    }
}
