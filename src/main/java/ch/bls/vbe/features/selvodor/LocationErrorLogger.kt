package ch.bls.vbe.features.selvodor

import ro.a_2

/**
 * Location errors are only logged here and never reach the UI.
 */
internal object LocationErrorLogger : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        a_2.d(exception, "Error receiving location updates")
    }
}
