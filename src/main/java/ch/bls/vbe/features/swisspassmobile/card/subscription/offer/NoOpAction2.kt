/*
 * Zero-argument action that does nothing when invoked.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

internal object NoOpAction2 : () -> Unit {
    override fun invoke(): Unit {}
}
