/*
 * Wraps the JSON array under the key "Stop" as a list of stops.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

data class StopListDto(
    @c_2("Stop")
    var stops: List<StopDto>
) : Serializable
