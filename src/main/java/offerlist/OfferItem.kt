package offerlist

import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer

/**
 * One offer of the offer list with its card's state: whether its details are open and whether it
 * is the selected offer (the one kept open across reloads of the list).
 */
class OfferItem(val offer: AbstractOffer, var expanded: Boolean) {
    var isSelected: Boolean = false
}
