/*
 * Gives the error screen its own injectable view model type that adds nothing to
 * CalsaRaMobileViewModel.
 */
package ch.bls.vbe.features.swisspassmobile.error

import ch.bls.vbe.utils.deeplink.DeepLinkManager
import javax.inject.Inject
import app.rx.schedulers.SchedulerProvider
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel
import app.subscription.GetSubscriptions

/**
 * All four injected dependencies pass straight to the base constructor in its parameter order.
 */
class CalsaRaMobileErrorViewModel @Inject constructor(
    deepLinkManager: DeepLinkManager,
    getLocalSubscriptions: GetSubscriptions,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    schedulerProvider: SchedulerProvider
) : CalsaRaMobileViewModel(deepLinkManager, getLocalSubscriptions, calsaRaMobileStateHandler, schedulerProvider)
