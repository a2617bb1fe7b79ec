/*
 * Holds traveller details as raw code strings read by Gson; only the traveller type is declared
 * non-nullable.
 */
package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

data class TravellerInformationDto(
    @c_2("travellerTypeCode") val travellerTypeCode: String,
    @c_2("reductionCode") val reductionCode: String?,
    @c_2("classTypeCode") val classTypeCode: String?
)
