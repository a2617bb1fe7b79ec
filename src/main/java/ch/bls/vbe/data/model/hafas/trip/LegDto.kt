/*
 * Holds one trip leg as read from JSON, with annotations naming the keys that differ from the
 * property names, such as Origin and Stops; LegMapper converts it to the domain Leg and back,
 * parsing category and type strings into enums.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class LegDto(
    @c_2("Origin") val origin: OriginDestTypeDto,
    @c_2("Destination") val destination: OriginDestTypeDto,
    @c_2("Product") val products: List<ProductTypeDto>?,
    @c_2("Stops") val stopList: StopListDto? = null,
    val idx: String,
    val name: String,
    @c_2("category") val category: String?,
    @c_2("number") val number: String?,
    @c_2("type") val type: String,
    val cancelled: Boolean = false,
    val reachable: Boolean,
    val direction: String?,
    @c_2("duration") val walkDurationString: String?,
    @c_2("Notes") val noteList: LegNotesDto?
): Serializable
