package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

/**
 * Lambda that invokes the provided callback function
 */
internal class CallbackLambda(
    private val callback: () -> Unit
) : () -> Unit {
    
    /**
     * The callback runs only when this is invoked, not when constructed.
     */
    override fun invoke() {
        callback()
    }
}
