/*
 * Serializable container for five optional request kinds, all null by default; the class itself
 * sets no rule on how many are filled.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import java.io.Serializable

data class OfferRequest(
    val tripOfferRequest: TripOfferRequest? = null,
    val productOfferRequest: ProductOfferRequest? = null,
    val routeOfferRequest: RouteOfferRequest? = null,
    val zonesOfferRequest: ZonesOfferRequest? = null,
    val renewalOfferRequest: RenewalOfferRequest? = null,
): Serializable
