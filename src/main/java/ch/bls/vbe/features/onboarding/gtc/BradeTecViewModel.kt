/*
 * Sends the user's acceptance of a GTC version through a use case, then writes the returned
 * version into the locally stored profile and signals the screen. The request runs on the io
 * scheduler and its callbacks on the ui scheduler, and its progress reaches observers through the
 * loading, errors and gtcAccepted LiveData fields. Each subscription goes into a shared
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package ch.bls.vbe.features.onboarding.gtc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.SingleLiveEvent
import app.gtc2.AcceptGtcUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import app.rx.schedulers.SchedulerProvider

@HiltViewModel
class BradeTecViewModel @Inject constructor(
    private val acceptGtc: AcceptGtcUseCase,
    private val getLocalProfile: GetProfileUseCase,
    private val setLocalProfile: UpdateProfileUseCase,
    private val settingsManager: SettingsStore,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Posted true only after the accepted version has been saved to the profile.
     */
    val gtcAccepted = SingleLiveEvent<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errors = MutableLiveData<Throwable>()

    private fun getCurrentProfile(): Profile {
        // The !! throws a NullPointerException when no local profile exists, so a profile must
        // already be stored before acceptance succeeds.
        return getLocalProfile.getProfile()!!
    }

    private fun saveGtcVersion(version: String) {
        // copy keeps every other profile field and replaces only acceptedGtcVersion.
        val profile: Profile = getCurrentProfile().copy(acceptedGtcVersion = version)
        setLocalProfile.updateProfile(profile)
    }

    fun acceptGtcVersion(gtcVersion: String) {
        disposables += acceptGtc.acceptGtc(gtcVersion)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .doOnSubscribe { loading.postValue(true) }
                    .doOnError { loading.postValue(false) }
                    .subscribeBy(
                        onError = { errors.postValue(it) },
                        onSuccess = {
                            saveGtcVersion(it.version)
                            gtcAccepted.postValue(true)
                        }
                    )
    }

    fun isDialectAvailable():Boolean{
        // Returns the dark-mode setting, which the fragment passes to the WebView's dark-mode
        // helper.
        return settingsManager.isDarkModeEnabled()
    }


    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Disposing cancels a pending acceptance, so its callbacks no longer post to the LiveData
        // fields.
        disposables.dispose()
        super.onCleared()
    }


}
