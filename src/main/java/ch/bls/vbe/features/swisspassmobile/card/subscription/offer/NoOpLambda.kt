package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

/**
 * No-op lambda that does nothing when invoked
 */
internal class NoOpLambda : () -> Unit {
    /**
     * Used where a () -> Unit callback is required but nothing should happen.
     */
    override fun invoke() {
        // Intentionally empty - this lambda does nothing
    }
}
