/*
 * Request fields for creating a journey: the origin name and its originUIC number, sent as an Int.
 */
package ch.bls.vbe.data.model.vbe.journey

import com.google.gson.annotations.SerializedName as c_2

data class CreateJourneyRequestDto(
    @field:c_2("originName")
    val originName: String,
    @field:c_2("originUIC")
    val originUIC: Int
)
