/*
 * Converts return trips between DTO and domain form, parsing the date-time with Joda and writing
 * it back with toString.
 */
package ch.bls.vbe.data.model.vbe.shop.offer

import ch.bls.vbe.domain.model.vbe.shop.offer.ReturnTrip
import org.joda.time.LocalDateTime

object ReturnTripMapper {

    /**
     * A null dateTime stays null; a malformed one makes Joda throw.
     */
    fun mapFromDto(returnTripDto: ReturnTripDto): ReturnTrip {
        return ReturnTrip(
            trip = returnTripDto.trip,
            dateTime = returnTripDto.dateTime?.let { LocalDateTime(it) },
        )
    }

    fun mapToDto(returnTrip: ReturnTrip): ReturnTripDto {
        return ReturnTripDto(
            returnTrip.trip,
            returnTrip.dateTime?.let { "$it" },
        )
    }
}
