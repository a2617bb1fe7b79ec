/*
 * Starts device activation through RxCalsaRaClient on top of the shared CalsaRaMobileViewModel,
 * which supplies loading, disposables, navigation and state checks. Subscribing marks the screen
 * as loading. A failure is logged and may be turned into a navigation event, and success hands
 * over to checkState.
 */
package ch.bls.vbe.features.swisspassmobile.activatedevice

import app.rx.ext.RxSubscribeHelper
import app.rx.ext.addDisposable
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import activation.ActivationError
import logging.Logger2
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel
import calsara.mobile.CalsaRaMobileViewModel.NavigationEvent
import javax.inject.Inject

class CalsaRaMobileActivateDeviceViewModel @Inject constructor(
    private val rxCalsaRaClient: RxCalsaRaClient,
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    schedulerProvider: SchedulerProvider
) : CalsaRaMobileViewModel(deepLinkManager, getLocalSubscriptions, calsaRaMobileStateHandler, schedulerProvider) {

    fun startActivation() {
        // Blocks a second activation while one is flagged as loading.
        if (loading.value == true) return

        disposables.addDisposable(
            RxSubscribeHelper.subscribeForCompletion(
                rxCalsaRaClient.activateDevice().doOnSubscribe {
                    // The flag is set when the request is subscribed, so it covers the whole
                    // network call.
                    loading.postValue(true)
                },
                onError = { error ->
                    Logger2.logError(error)
                    if (!isMobileNotActivatedError(error)) {
                        postNavigation { NavigationEvent.Error(ActivationError.ACTIVATION_FAILED) }
                    }
                },
                onComplete = {
                    checkState(true)
                }
            )
        )
    }
}
