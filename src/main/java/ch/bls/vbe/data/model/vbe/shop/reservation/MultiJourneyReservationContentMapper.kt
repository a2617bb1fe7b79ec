/*
 * Converts multi-journey reservation content between Gson model and domain object in both
 * directions.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import ch.bls.vbe.domain.model.vbe.shop.MultiJourneyReservationContent

object MultiJourneyReservationContentMapper {
    fun mapFromDto(multiJourneyReservationContentDto: MultiJourneyReservationContentDto): MultiJourneyReservationContent {
        // journeys goes across with no per-item mapping, since both classes hold domain Journey
        // elements; counts are copied, not recomputed from the list size.
        return multiJourneyReservationContentDto.run {
            MultiJourneyReservationContent(
                journeys = journeys,
                numberOfJourneys = numberOfJourneys,
                numberOfJourneysUsed = numberOfJourneysUsed,
                fqCode = fqCode
            )
        }
    }

    fun mapToDto(multiJourneyReservationContent: MultiJourneyReservationContent): MultiJourneyReservationContentDto {
        // The reverse direction mirrors mapFromDto, so a round trip keeps all four values.
        return multiJourneyReservationContent.run {
            MultiJourneyReservationContentDto(
                journeys = journeys,
                numberOfJourneys = numberOfJourneys,
                numberOfJourneysUsed = numberOfJourneysUsed,
                fqCode = fqCode
            )
        }
    }
}
