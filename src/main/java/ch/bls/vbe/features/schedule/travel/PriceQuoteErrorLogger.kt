/*
 * Logs a failed price-quote request as a warning so it can be passed directly as an Rx error
 * callback.
 */
package ch.bls.vbe.features.schedule.travel

import logging.Logger

internal object PriceQuoteErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) =
        Logger.warn("Could not get price quotes: %s", it)
}
