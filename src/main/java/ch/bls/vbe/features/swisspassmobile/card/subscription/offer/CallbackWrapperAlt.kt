/*
 * Function object that forwards each invocation to the wrapped callback, unchanged.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

internal class CallbackWrapperAlt(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
