/*
 * Binds one FareNetwork to a selection callback, so invoking it calls onSelect with that network.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.FareNetwork

internal class FareNetworkSelectAction(
    private val onSelect: (FareNetwork) -> Unit,
    private val network: FareNetwork,
) : () -> Unit {
    override fun invoke() { onSelect(network) }
}
