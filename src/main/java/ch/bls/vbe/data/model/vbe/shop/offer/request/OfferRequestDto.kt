/*
 * Immutable container for an offer request in which up to five kinds of sub-request can be set,
 * each defaulting to null when left out.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

data class OfferRequestDto(
    val tripOfferRequest: TripOfferRequestDto? = null,
    val productOfferRequest: ProductOfferRequestDto? = null,
    val routeOfferRequest: RouteOfferRequestDto? = null,
    val renewalOfferRequest: RenewalOfferRequestDto? = null,
    val zonesOfferRequest: ZonesOfferRequestDto? = null
)
