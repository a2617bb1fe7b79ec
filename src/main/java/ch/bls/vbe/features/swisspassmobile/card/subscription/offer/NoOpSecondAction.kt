/*
 * Function object that does nothing when invoked, for callbacks needing no action.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

internal class NoOpSecondAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
