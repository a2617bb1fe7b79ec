/*
 * Consumer of an offer that ignores its argument and does nothing.
 */
package ch.bls.vbe.features.schedule.offer

import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer

internal object OfferNoOpConsumer : (AbstractOffer) -> Unit {
    override fun invoke(offer: AbstractOffer) = Unit
}
