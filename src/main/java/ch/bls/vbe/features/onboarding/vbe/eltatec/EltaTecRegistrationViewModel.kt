/*
 * Drives the onboarding step that registers or logs in through RxCalsaRaClient, refreshes the
 * local profile and then decides whether the current GTC still has to be accepted. Both public
 * entry points chain the client call into RefreshProfileUseCase and hand the refreshed Profile to
 * checkCurrentGtc. checkCurrentGtc fetches the current GTC and lets GtcVersionCheck post Completed
 * or GtcToAccept through emitEvent. Loading, errors and one-shot events are exposed as LiveData.
 * All three subscriptions go into one CompositeDisposable, which onCleared disposes.
 */
package ch.bls.vbe.features.onboarding.vbe.eltatec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customeraccount.usecase.RefreshProfileUseCase
import app.gtc2.GetCurrentGtcUseCase
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.GtcResponse
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.Logger

class EltaTecRegistrationViewModel @Inject constructor(
    private val updateLocalProfile: RefreshProfileUseCase,
    private val calsaRaClient: RxCalsaRaClient,
    private val getCurrentGtc: GetCurrentGtcUseCase
): ViewModel() {


    sealed class ViewEvent {
        object Completed : ViewEvent()
        data class GtcToAccept(
            val gtc: GtcResponse
        ) : ViewEvent()
    }

    /**
     * Written only through emitEvent, which posts either Completed or GtcToAccept.
     */
    private val events = SingleLiveEvent<ViewEvent>()
    private val loading = MutableLiveData<Boolean>()
    private val errors = MutableLiveData<Throwable>()
    private val disposables = CompositeDisposable()

    private fun checkCurrentGtc(profile: Profile) {
        // Failures of this fetch are only logged by ErrorLogger and never reach errors. doOnError
        // still clears loading, because no event will follow.
        disposables += getCurrentGtc.getCurrentGtc()
            .doOnSubscribe { loading.postValue(true) }
            .doOnError { loading.postValue(false) }
            .subscribeBy(
                onError = ErrorLogger,
                onSuccess = GtcVersionCheck(profile, this)
            )
    }

    /**
     * Disposing first cancels any login, registration or GTC fetch in flight, so none of them
     * posts to the LiveData after the model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun getEvents(): SingleLiveEvent<ViewEvent> {

        return events
    }

    fun getErrors(): MutableLiveData<Throwable>{
        return errors
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    /**
     * Subscribing sets loading to true. doFinally resets it once the profile refresh succeeds or
     * fails, and checkCurrentGtc raises it again on success. The profile emitted by
     * updateLocalProfile, not the login result, is what reaches checkCurrentGtc.
     */
    fun loginOnCalsaRa() {
        disposables += calsaRaClient
            .login()
            .observeOn(Schedulers.io())
            .flatMap { updateLocalProfile.invoke() }
            .doFinally { loading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.postValue(true) }
            .subscribeBy(
                onError = {
                    errors.postValue(it)
                    loading.postValue(false)
                },
                onSuccess = { checkCurrentGtc(it) }
            )
    }

    /**
     * register runs on the io scheduler, and login starts only after it completes. A failed
     * registration therefore skips login and the profile refresh and goes straight to onError.
     * Here loading is cleared only on error, so on success it stays true while checkCurrentGtc
     * runs.
     */
    fun registerOnCalsaRa() {
        disposables += calsaRaClient
            .register()
            .subscribeOn(Schedulers.io())
            .andThen(calsaRaClient.login())
            .observeOn(Schedulers.io())
            .flatMap { updateLocalProfile.invoke() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.postValue(true) }
            .doOnError { loading.postValue(false) }
            .subscribeBy(
                onError = { errors.postValue(it) },
                onSuccess = { checkCurrentGtc(it) }
            )
    }

    // Completes when the profile already accepted the current GTC version, otherwise asks to accept it.
    private class GtcVersionCheck(
            private val profile: Profile,
            private val model: EltaTecRegistrationViewModel
    ) : (GtcResponse)-> Unit {

        override fun invoke(response: GtcResponse) {
            // Plain equality decides the outcome. For example, a response version equal to
            // acceptedGtcVersion yields Completed, while any other version, older or newer, yields
            // GtcToAccept carrying the whole response.
            if (response.version == profile.acceptedGtcVersion) {
                model.emitEvent(
                        CompletedSupplier
                )
            } else {
                model.emitEvent(
                        GtcToAcceptSupplier(
                                response = response
                        )
                )
            }
        }
    }

    /**
     * The suppliers delay building the event until emitEvent invokes them.
     */
    private object CompletedSupplier : ()-> ViewEvent {
        override fun invoke(): ViewEvent {
            return ViewEvent.Completed
        }
    }

    private class GtcToAcceptSupplier(private val response: GtcResponse) : ()-> ViewEvent {
        override fun invoke(): ViewEvent {
            return ViewEvent.GtcToAccept(response)
        }
    }

    /**
     * Serves as onError for the GTC fetch in checkCurrentGtc.
     */
    private object ErrorLogger: (Throwable)-> Unit {
        override fun invoke(p1: Throwable) {
          Logger.logError(p1)
        }
    }

    /**
     * Invokes the supplier and posts its result with postValue, so the call works from whichever
     * thread GtcVersionCheck runs on.
     */
    private fun emitEvent(a: () -> ViewEvent) {
        events.postValue(a())
    }
}
