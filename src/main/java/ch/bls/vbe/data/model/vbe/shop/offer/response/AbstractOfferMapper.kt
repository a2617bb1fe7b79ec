/*
 * Routes conversion between offer DTOs and domain offers to the mapper for the matching concrete
 * type. Each direction is a type switch over the same eight subclasses in the same order, so a
 * caller holding only the abstract type can convert in either direction without knowing the
 * subclass.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.CountryWideOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyRouteOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyZoneOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.NonPersonOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.Offer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteWithZonesOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.ZoneOffer

object AbstractOfferMapper {
    fun mapFromDto(abstractOfferDto: AbstractOfferDto): AbstractOffer {
        // Branches are tested from top to bottom and the first `is` that matches wins. Any DTO
        // subclass not listed falls to the else branch, where the cast to OfferDto throws
        // ClassCastException, because an OfferDto would already have matched the first branch.
        return when(abstractOfferDto) {
            is OfferDto -> OfferMapper.mapFromDto(abstractOfferDto)
            is CountryWideOfferDto -> CountryWideOfferMapper.mapFromDto(abstractOfferDto)
            is MultiJourneyZoneOfferDto -> MultiJourneyZoneOfferMapper.mapFromDto(abstractOfferDto)
            is MultiJourneyRouteOfferDto -> MultiJourneyRouteOfferDtoMapper.mapFromDto(abstractOfferDto)
            is NonPersonOfferDto -> NonPersonOfferMapper.mapFromDto(abstractOfferDto)
            is RouteOfferDto -> RouteOfferMapper.mapFromDto(abstractOfferDto)
            is RouteWithZonesOfferDto -> RouteWithZonesOfferMapper.mapFromDto(abstractOfferDto)
            is ZoneOfferDto -> ZoneOfferMapper.mapFromDto(abstractOfferDto)
            else -> OfferMapper.mapFromDto(abstractOfferDto as OfferDto)
        }
    }

    /**
     * Mirrors mapFromDto in the domain-to-DTO direction. An unlisted AbstractOffer subclass
     * likewise ends in a failing cast in the else branch.
     */
    fun mapToDto(abstractOffer: AbstractOffer): AbstractOfferDto {
        return when(abstractOffer) {
            is Offer -> OfferMapper.mapToDto(abstractOffer)
            is CountryWideOffer -> CountryWideOfferMapper.mapToDto(abstractOffer)
            is MultiJourneyZoneOffer -> MultiJourneyZoneOfferMapper.mapToDto(abstractOffer)
            is MultiJourneyRouteOffer -> MultiJourneyRouteOfferDtoMapper.mapToDto(abstractOffer)
            is NonPersonOffer -> NonPersonOfferMapper.mapToDto(abstractOffer)
            is RouteOffer -> RouteOfferMapper.mapToDto(abstractOffer)
            is RouteWithZonesOffer -> RouteWithZonesOfferMapper.mapToDto(abstractOffer)
            is ZoneOffer -> ZoneOfferMapper.mapToDto(abstractOffer)
            else -> OfferMapper.mapToDto(abstractOffer as Offer)
        }
    }
}
