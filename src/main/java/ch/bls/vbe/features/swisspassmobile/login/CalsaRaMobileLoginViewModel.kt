/*
 * Runs the login flow: the client logs in, then the local profile is refreshed, and a state check
 * follows on success. Errors are logged and become an error navigation unless they are
 * mobile-not-activated errors.
 */
package ch.bls.vbe.features.swisspassmobile.login

import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import activation.ActivationError
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger2
import app.customeraccount.usecase.RefreshProfileUseCase
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileLoginViewModel @Inject constructor(
    private val updateLocalProfile: RefreshProfileUseCase,
    private val rxCalsaRaClient: RxCalsaRaClient,
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    schedulerProvider: SchedulerProvider,
) : CalsaRaMobileViewModel(deepLinkManager, getLocalSubscriptions, calsaRaMobileStateHandler, schedulerProvider) {

    fun login() {
        // Ignores taps while loading is set, so repeated clicks do not start parallel logins.
        if (loading.value == true) return

        // The profile refresh runs only after login succeeds, and a failure in either step reaches
        // onError.
        disposables += rxCalsaRaClient
            .login()
            .flatMap { updateLocalProfile() }
            .doOnSubscribe { loading.postValue(true) }
            .subscribeBy(
                onSuccess = {
                    checkState(false)
                },
                onError = { throwable ->
                    Logger2.logError(throwable)
                    if (!isMobileNotActivatedError(throwable)) {
                        // Only errors that isMobileNotActivatedError rejects become this
                        // UNSPECIFIED event; the others are only logged.
                        postNavigation { CalsaRaMobileViewModel.NavigationEvent.Error(ActivationError.UNSPECIFIED) }
                    }
                }
            )
    }
}
