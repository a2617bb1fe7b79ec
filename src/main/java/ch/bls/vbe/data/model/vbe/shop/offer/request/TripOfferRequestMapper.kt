/*
 * Converts trip offer requests between the domain model and the Gson DTO field by field. The
 * nested trip and the optional return trip are handed to their own mappers, while the code lists
 * pass straight through. Only birthDate changes form on the way, between a Joda LocalDate and a
 * string.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import ch.bls.vbe.data.model.hafas.trip.TripMapper
import ch.bls.vbe.data.model.vbe.shop.offer.ReturnTripMapper
import ch.bls.vbe.domain.model.vbe.shop.offer.request.TripOfferRequest

import org.joda.time.LocalDate

object TripOfferRequestMapper {
    /**
     * Parses birthDate with Joda's LocalDate string constructor, which expects ISO form such as
     * 1990-01-01 and throws on text it cannot parse. A missing return trip stays null.
     */
    fun mapFromDto(tripOfferRequestDto: TripOfferRequestDto) = TripOfferRequest(
        birthDate = LocalDate(tripOfferRequestDto.birthDate),
        travellerTypeCodes = tripOfferRequestDto.travellerTypeCodes,
        classTypeCodes = tripOfferRequestDto.classTypeCodes,
        mediaTypeCodes = tripOfferRequestDto.mediaTypeCodes,
        productTypes = tripOfferRequestDto.productTypes,
        reductionCodes = tripOfferRequestDto.reductionCodes,
        novaProductNumbers = tripOfferRequestDto.novaProductNumbers,
        trip = TripMapper.mapFromDto(tripOfferRequestDto.trip),
        returnTrip = tripOfferRequestDto.returnTrip?.let { ReturnTripMapper.mapFromDto(it) }
    )

    /**
     * A null birth date is sent as 1990-01-01, so the DTO never carries a null birthDate;
     * otherwise Joda's toString yields the ISO form. gender is not set here and keeps its null
     * default.
     */
    fun mapToDto(tripOfferRequest: TripOfferRequest) = TripOfferRequestDto(
        birthDate = tripOfferRequest.birthDate?.toString() ?: "1990-01-01",
        travellerTypeCodes = tripOfferRequest.travellerTypeCodes,
        classTypeCodes = tripOfferRequest.classTypeCodes,
        mediaTypeCodes = tripOfferRequest.mediaTypeCodes,
        productTypes = tripOfferRequest.productTypes,
        reductionCodes = tripOfferRequest.reductionCodes,
        novaProductNumbers = tripOfferRequest.novaProductNumbers,
        trip = TripMapper.mapToDto(tripOfferRequest.trip),
        returnTrip = tripOfferRequest.returnTrip?.let { ReturnTripMapper.mapToDto(it) }
    )
}
