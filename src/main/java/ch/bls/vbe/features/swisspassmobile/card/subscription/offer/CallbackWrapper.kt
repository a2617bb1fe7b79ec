/*
 * Function object that runs the wrapped callback each time it is invoked.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

internal class CallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
