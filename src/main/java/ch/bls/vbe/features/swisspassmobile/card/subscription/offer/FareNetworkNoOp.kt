/*
 * FareNetwork callback that ignores its argument and does nothing.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.FareNetwork

internal object FareNetworkNoOp : (FareNetwork) -> Unit {
    override fun invoke(it: FareNetwork) {}
}
