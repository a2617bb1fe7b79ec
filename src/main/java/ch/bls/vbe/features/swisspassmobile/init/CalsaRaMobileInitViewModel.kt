package ch.bls.vbe.features.swisspassmobile.init

import ch.bls.vbe.utils.deeplink.DeepLinkManager
import javax.inject.Inject
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel

/**
 * Adds nothing to CalsaRaMobileViewModel. It exists so this screen gets its own injected view
 * model with the base behaviour.
 */
class CalsaRaMobileInitViewModel @Inject constructor(
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    schedulerProvider: SchedulerProvider
) : CalsaRaMobileViewModel(
    deepLinkManager,
    getLocalSubscriptions,
    calsaRaMobileStateHandler,
    schedulerProvider
) {
}
