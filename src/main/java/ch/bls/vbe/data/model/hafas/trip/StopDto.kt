/*
 * Holds one stop of a trip as read from JSON, each property bound to its key through the Gson
 * SerializedName alias. Planned and real-time ("rt") dates and times stay raw strings. Being
 * Serializable lets it pass through Java serialization.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import java.math.BigDecimal

import com.google.gson.annotations.SerializedName as c_2

/**
 * Latitude and longitude use BigDecimal, so the decimal digits from the JSON are kept without
 * binary float rounding. Every field from depDate onward defaults to null, so a stop can be built
 * with only its identity and position.
 */
data class StopDto(
    @c_2("name")
    val name: String,
    @c_2("id")
    val id: String,
    @c_2("lat")
    val latitude: BigDecimal,
    @c_2("lon")
    val longitude: BigDecimal,
    @c_2("extId")
    val extId: String,
    @c_2("depDate")
    val departureDateString: String? = null,
    @c_2("rtDepDate")
    val realDepartureDate: String? = null,
    @c_2("depTime")
    val departureTimeString: String? = null,
    @c_2("rtDepTime")
    val realDepartureTime: String? = null,
    @c_2("depPrognosisType")
    val departurePrognosis: String? = null,
    @c_2("arrDate")
    val arrivalDateString: String? = null,
    @c_2("rtArrDate")
    val realArrivalDate: String? = null,
    @c_2("arrTime")
    val arrivalTimeString: String? = null,
    @c_2("rtArrTime")
    val realArrivalTime: String? = null,
    @c_2("arrPrognosisType")
    val arrivalPrognosis: String? = null,
    @c_2("notes")
    val notes: LegNotesDto? = null,
    @c_2("routeIdx")
    val routeIdx: Int? = null
) : Serializable
