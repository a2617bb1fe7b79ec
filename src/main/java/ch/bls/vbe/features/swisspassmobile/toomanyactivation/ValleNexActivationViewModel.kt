/*
 * Triggers the client's show-info call from the button, reporting progress through the inherited
 * loading flag and logging the outcome.
 */
package ch.bls.vbe.features.swisspassmobile.toomanyactivation

import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import javax.inject.Inject
import logging.Logger2
import app.rx.ext.addDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel

class ValleNexActivationViewModel @Inject constructor(
    private val rxCalsaRaClient: RxCalsaRaClient,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    schedulerProvider: SchedulerProvider,
) : CalsaRaMobileViewModel(deepLinkManager, getLocalSubscriptions, calsaRaMobileStateHandler, schedulerProvider) {

    fun showCalsaRaInfo2() {
        // Ignores clicks while a call is already marked as loading.
        if (loading.value == true) return
        // Tracked in disposables so it is cancelled along with them. doFinally resets loading on
        // completion, error or disposal, and errors are only logged.
        disposables.addDisposable(rxCalsaRaClient.showCalsaRaInfo()
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribeBy(Logger2::logException, { Logger2.log("Show CalsaRa info completed") })
        )
    }

}
