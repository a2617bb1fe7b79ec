/*
 * Nests a CreateJourneyRequestDto under the createJourneyRequest key, so the JSON has one outer
 * object around the request fields.
 */
package ch.bls.vbe.data.model.vbe.journey

import com.google.gson.annotations.SerializedName as c_2

data class CreateJourneyRequestWrapperDto(
    @field:c_2("createJourneyRequest")
    val createJourneyRequestDto: CreateJourneyRequestDto
)
