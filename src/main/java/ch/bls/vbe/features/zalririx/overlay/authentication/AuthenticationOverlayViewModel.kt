/*
 * Drives an authentication overlay by checking whether the CalsaRa client already holds a session,
 * logging in when it does not, and then comparing the current GTC version with the one the profile
 * accepted. Control runs from checkCalsaRaAuthentication either straight to the local profile or
 * through loginOnCalsaRa, and both paths end in checkGtcAcceptance. Results reach the view through
 * LiveData and SingleLiveEvent fields. Every Rx subscription is added to one CompositeDisposable,
 * which is disposed in onCleared.
 */
package ch.bls.vbe.features.zalririx.overlay.authentication

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.sms.SmsAuthenticator2
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.GtcResponse
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import app.gtc2.GetCurrentGtcUseCase
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import timber.log.Timber
import app.rx.schedulers.SchedulerProvider
import app.subscription.HasValidGa
import app.subscription.LoadSubscriptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AuthenticationOverlayViewModel @Inject constructor(
        private val zalririxAuthenticationManager: SmsAuthenticator2,
        private val getLocalProfile: GetProfileUseCase,
        private val calsaRaClient : RxCalsaRaClient,
        private val hasValidGA: HasValidGa,
        private val updateLocalProfile: RefreshProfileUseCase,
        private val updateLocalSubscriptions: LoadSubscriptions,
        private val getCurrentGtc: GetCurrentGtcUseCase,
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Only checkGtcAcceptance posts here, with one of the two AuthenticationState outcomes.
     */
    val authenticationState: SingleLiveEvent<AuthenticationState> = SingleLiveEvent()
    /**
     * Receives failures from the authentication stream, the GTC request and the login chain, but
     * not from checkIsAuthenticated, which only logs.
     */
    val errors: SingleLiveEvent<Throwable> = SingleLiveEvent()
    /**
     * Mirrors the stream subscribed in init, while authenticatedResult holds the one-shot answer
     * from checkIsAuthenticated.
     */
    val isAuthenticated: MutableLiveData<Boolean> = MutableLiveData()
    val authenticatedResult: MutableLiveData<Boolean> = MutableLiveData()
    val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val disposables = CompositeDisposable()

    /**
     * Subscribing at construction keeps isAuthenticated current for the whole lifetime of the
     * ViewModel.
     */
    init {
        observeAuthenticationState()
    }

    private fun observeAuthenticationState() {
        // No schedulers are set here, and postValue lets the stream emit on any thread.
        disposables += zalririxAuthenticationManager.observeAuthentication()
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                            errors.postValue(it)
                        },
                        onNext = {
                            isAuthenticated.postValue(it)
                        }
                )
    }

    /**
     * GtcToAccept carries the fetched GTC so the view can show it, while GtcAccepted needs no
     * data.
     */
    sealed class AuthenticationState {
        data class GtcToAccept(val gtc: GtcResponse) : AuthenticationState()
        object GtcAccepted : AuthenticationState()
    }

    public fun checkIsAuthenticated() {
        // Without subscribeOn or observeOn, this runs on whatever thread isAuthenticated uses.
        disposables += calsaRaClient.isAuthenticated().subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onSuccess = { authorized -> authenticatedResult.postValue(authorized) }
        )
    }

    public fun checkCalsaRaAuthentication() {
        disposables += calsaRaClient.isAuthenticated()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe { loading.postValue(true) }
                .subscribeBy(
                        onError = {
                            Timber.d("CalsaRa-SDK threw error, no token available")
                            loginOnCalsaRa()
                        },
                        onSuccess = { isAuthenticated: Boolean? ->
                            if (isAuthenticated == true) {
                                // This runs on the UI scheduler, and the profile is read
                                // synchronously. A local profile is assumed to exist whenever the
                                // client reports a session.
                                val localProfile = localProfile()
                                checkGtcAcceptance(localProfile!!)
                            } else {
                                // A false or null answer is handled like an error from the client:
                                // both fall through to a fresh login.
                                loginOnCalsaRa()
                            }
                        }
                )
    }

    /**
     * For example, a current version of 3 against an accepted version of 2 posts GtcToAccept, and
     * equal versions post GtcAccepted. doAfterTerminate runs after both success and error, so the
     * loading indicator is hidden in either case.
     */
    private fun checkGtcAcceptance(localProfile: Profile) {
        disposables += getCurrentGtc.getCurrentGtc()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doAfterTerminate { scheduleLoadingHide() }
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                            errors.postValue(it)
                        },
                        onSuccess = {
                            if (it.version == localProfile.acceptedGtcVersion)
                                authenticationState.postValue(AuthenticationState.GtcAccepted)
                            else
                                authenticationState.postValue(AuthenticationState.GtcToAccept(it))
                        }
                )
    }

    private fun localProfile() = getLocalProfile.getProfile()

    private fun loginOnCalsaRa() {
        // Runs login, then loadValidSubscriptions, then updateLocalProfile in sequence, and the
        // profile from the last step is handed to checkGtcAcceptance. A failure at any step skips
        // the later ones, so doOnError clears loading here, because the GTC step that would hide
        // it never runs.
        disposables += calsaRaClient.login()
                .flatMap {
                    updateLocalSubscriptions.loadValidSubscriptions()
                }
                .flatMap {
                    updateLocalProfile()
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnError { loading.postValue(false) }
                .subscribeBy(
                        onError = {
                            errors.postValue(it)
                        },
                        onSuccess = {
                            checkGtcAcceptance(it)
                        }
                )
    }

    /**
     * Answers synchronously rather than through LiveData.
     */
    public fun checkValidGa(): Boolean {
        return hasValidGA.isValid()
    }

    override fun onCleared() {
        // Disposing before super stops pending callbacks, including a scheduled loading hide.
        disposables.dispose()
        super.onCleared()
    }

    // Hides the loading indicator one second after the GTC request has finished.
    private fun scheduleLoadingHide() {
        // Completable.timer runs on RxJava's computation scheduler by default, which postValue
        // tolerates. Adding the timer to disposables cancels it if the ViewModel is cleared first.
        disposables += Completable
                .timer(1000, TimeUnit.MILLISECONDS)
                .subscribe { loading.postValue(false) }
    }

}
