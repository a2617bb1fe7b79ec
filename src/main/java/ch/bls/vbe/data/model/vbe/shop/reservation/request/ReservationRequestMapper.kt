/*
 * Converts reservation requests between the domain model and the Gson DTO. It hands the person to
 * PersonMapper and turns the Joda start time into a string and back.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.domain.model.vbe.shop.reservation.request.ReservationRequest
import org.joda.time.LocalDateTime

object ReservationRequestMapper {

    /**
     * Joda's LocalDateTime constructor parses requestedValidFrom as ISO-8601 and throws
     * IllegalArgumentException on malformed text.
     */
    fun mapFromDto(reservationRequestDto: ReservationRequestDto): ReservationRequest =
        ReservationRequest(
            reservationRequestDto.offerId,
            PersonMapper.mapFromDto(reservationRequestDto.person),
            LocalDateTime(reservationRequestDto.requestedValidFrom),
            reservationRequestDto.buyForOther,
            reservationRequestDto.additionalAgbRequired,
        )

    /**
     * toString emits ISO-8601 with milliseconds, which mapFromDto parses back; requiresGtc fills
     * additionalAgbRequired.
     */
    fun mapToDto(reservationRequest: ReservationRequest): ReservationRequestDto =
        ReservationRequestDto(
            reservationRequest.offerId,
            PersonMapper.mapToDto(reservationRequest.person),
            reservationRequest.requestedValidFrom.toString(),
            reservationRequest.buyForOther,
            reservationRequest.requiresGtc,
        )
}
