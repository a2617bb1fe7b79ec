/*
 * Links a card through the CalsaRa client and reports the result through the base view model. On
 * completion it re-runs the state check. On an error it logs the error and posts a linking-failed
 * navigation event, unless the base view model treats it as a not-activated error.
 */
package ch.bls.vbe.features.swisspassmobile.linkcard

import activation.ActivationError
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileLinkCardViewModel @Inject constructor(
    private val rxCalsaRaClient: RxCalsaRaClient,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    schedulerProvider: SchedulerProvider
) : CalsaRaMobileViewModel(
    deepLinkManager,
    getLocalSubscriptions,
    calsaRaMobileStateHandler,
    schedulerProvider
) {

    fun linkCard() {
        // Returns early while a request is running, so repeated calls start no second link
        // request.
        if (loading.value == true) {
            return
        }

        // The subscription is kept in disposables so it can be disposed together with the view
        // model's other subscriptions.
        disposables += rxCalsaRaClient.linkCard()
            .doOnSubscribe {
                loading.postValue(true)
            }
            .subscribeBy(
                onError = { throwable: Throwable ->
                    Logger.logError(throwable)
                    // Errors the base view model does not handle itself end in a linking error
                    if (!isMobileNotActivatedError(throwable)) {
                        postNavigation {
                            CalsaRaMobileViewModel.NavigationEvent.Error(
                                ActivationError.LINKING_FAILED
                            )
                        }
                    }
                },
                onComplete = {
                    checkState(false)
                }
            )
    }
}
