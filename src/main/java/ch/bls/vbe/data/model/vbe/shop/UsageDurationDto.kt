package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

/**
 *  Usage duration
 * @param value Duration value
 * @param timeUnit Duration time unit
 */
data class UsageDurationDto(
    @c_2("value") val value: Int,
    @c_2("timeUnit") val timeUnit: TimeUnitDto
)
