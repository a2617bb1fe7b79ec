/*
 * Wraps a trip's JSON Leg array; LegListMapper converts it.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class LegListDto(
    @c_2("Leg")
    var leg: List<LegDto>
): Serializable
