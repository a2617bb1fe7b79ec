package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

/**
 * Time unit with text rendering
 * @param timeUnitCode Time unit code
 * @param timeUnitText Text representation of the time unit code
 */
data class TimeUnitDto(
    @c_2("timeUnitCode") val timeUnitCode: String,
    @c_2("timeUnitText") val timeUnitText: String
)
