/*
 * Converts reservation status between Gson model and domain object, parsing the status string into
 * a TicketStatusType and handing payment and multi-journey content to their own mappers.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType

object ReservationStatusMapper {
    fun mapFromDto(reservationStatusDto: ReservationStatusDto): ReservationStatus {
        return reservationStatusDto.run {
            ReservationStatus(
                // Unrecognised status names fall back to UNKNOWN
                status = try {
                    // Matching is exact and case-sensitive, so a name differing from a constant
                    // only in letter case also becomes UNKNOWN.
                    enumValueOf<TicketStatusType>(status)
                } catch (e: IllegalArgumentException) {
                    // enumValueOf never returns null, so the elvis fallback fires only via this
                    // catch.
                    null
                } ?: TicketStatusType.UNKNOWN,
                payment = PaymentMapper.mapFromDto(payment),
                contentHTML = contentHTML,
                contentPDF = contentPDF,
                contentMultiJourney = contentMultiJourney?.let {
                    MultiJourneyReservationContentMapper.mapFromDto(
                        it
                    )
                }
            )
        }
    }

    fun mapToDto(reservationStatus: ReservationStatus): ReservationStatusDto {
        return reservationStatus.run {
            // status.name is written back, so a fallback UNKNOWN leaves as "UNKNOWN", losing the
            // received string.
            ReservationStatusDto(
                status = status.name,
                payment = PaymentMapper.mapToDto(payment),
                contentHTML = contentHTML,
                contentPDF = contentPDF,
                contentMultiJourney = contentMultiJourney?.let {
                    MultiJourneyReservationContentMapper.mapToDto(
                        it
                    )
                }
            )
        }
    }
}
