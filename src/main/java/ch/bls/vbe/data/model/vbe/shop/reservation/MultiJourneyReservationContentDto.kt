/*
 * Gson model of multi-journey reservation content; journeys holds domain Journey objects directly,
 * alongside two counts and fqCode.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import ch.bls.vbe.domain.model.vbe.shop.Journey
import com.google.gson.annotations.SerializedName as c_2

data class MultiJourneyReservationContentDto(
    @c_2("journeys")
    val journeys: List<Journey>,
    @c_2("numberOfJourneys")
    val numberOfJourneys: Int,
    @c_2("numberOfJourneysUsed")
    val numberOfJourneysUsed: Int,
    @c_2("fqCode")
    val fqCode: String
)
