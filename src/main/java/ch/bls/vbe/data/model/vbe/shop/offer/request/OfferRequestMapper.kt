/*
 * Converts offer requests in both directions between the data-layer DTO and the domain
 * OfferRequest. Each direction delegates every sub-request to its own mapper, so the two trees
 * keep the same shape. A null sub-request stays null, and a set one is mapped alone. The zones
 * mapper is reached through ZonesOfferRequestDto, while the other four are top-level objects in
 * this package.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest

object OfferRequestMapper {
    /**
     * Uses safe calls, so a DTO with only the product part set yields an OfferRequest whose other
     * four fields are null.
     */
    fun mapFromDto(offerRequestDto: OfferRequestDto): OfferRequest {
        return OfferRequest(
            tripOfferRequest = offerRequestDto.tripOfferRequest?.let { TripOfferRequestMapper.mapFromDto(it) },
            productOfferRequest = offerRequestDto.productOfferRequest?.let { ProductOfferRequestMapper.mapFromDto(it) },
            routeOfferRequest = offerRequestDto.routeOfferRequest?.let { RouteOfferRequestMapper.mapFromDto(it) },
            zonesOfferRequest = offerRequestDto.zonesOfferRequest?.let { ZonesOfferRequestDto.ZonesOfferRequestMapper.mapFromDto(it) },
            renewalOfferRequest = offerRequestDto.renewalOfferRequest?.let { RenewalOfferRequestMapper.mapFromDto(it) },
        )
    }

    /**
     * Mirrors mapFromDto field for field, so a round trip keeps the same sub-requests present and
     * absent.
     */
    fun mapToDto(offerRequest: OfferRequest): OfferRequestDto {
        return OfferRequestDto(
            tripOfferRequest = offerRequest.tripOfferRequest?.let { TripOfferRequestMapper.mapToDto(it) },
            productOfferRequest = offerRequest.productOfferRequest?.let { ProductOfferRequestMapper.mapToDto(it) },
            routeOfferRequest = offerRequest.routeOfferRequest?.let { RouteOfferRequestMapper.mapToDto(it) },
            zonesOfferRequest = offerRequest.zonesOfferRequest?.let { ZonesOfferRequestDto.ZonesOfferRequestMapper.mapToDto(it) },
            renewalOfferRequest = offerRequest.renewalOfferRequest?.let { RenewalOfferRequestMapper.mapToDto(it) },
        )
    }
}
