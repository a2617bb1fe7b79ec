/*
 * Empty no-argument action that does nothing when invoked.
 */
package ch.bls.vbe.features.schedule.offer

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
