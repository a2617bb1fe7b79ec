/*
 * Serves as a reusable error callback that logs location-update failures through Timber.
 */
package ch.bls.vbe.features.selvodor

import timber.log.Timber

internal object LocationErrorLogger : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        Timber.e(exception, "Error receiving location updates")
    }
}
