/*
 * Maps reservation responses between JSON and the concrete subclasses of AbstractReservationDto,
 * using a "type" member set to the Java simple class name. On output, a private Gson turns the
 * runtime object into a tree, which is then tagged with that name. On input, the whole tree is
 * parsed first, the tag picks one of eight subclasses, and the same private Gson builds that
 * object. Unrecognised tags fall back to the base ReservationDto.
 */
package data.serial

import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.CountryWideReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.MultiJourneyRouteReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.MultiJourneyZoneReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.NonPersonReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.ReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.RouteReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.RouteWithZonesReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.ZoneReservationDto
import ch.bls.vbe.data.util.gson.LocalDateAdapter
import ch.bls.vbe.data.util.gson.LocalDateTimeAdapter
import ch.bls.vbe.data.util.gson.LocalTimeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter

class ReservationDtoTypeAdapter : TypeAdapter<AbstractReservationDto>() {

    /**
     * Private Gson holding just the Joda-Time LocalDate, LocalTime and LocalDateTime adapters;
     * read and write both go through it, so a change here affects both directions.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    override fun read(reader: JsonReader): AbstractReservationDto {
        // The tag may appear anywhere in the object, so the value is loaded as a JsonElement
        // before the branch is chosen; arrays or primitives fail at asJsonObject.
        val jsonData: JsonElement = gson.fromJson(reader, JsonElement::class.java)
        val type = jsonData.asJsonObject.get("type").asString ?: "unknown"
        // The match is an exact, case-sensitive string comparison: "type":"RouteReservationDto"
        // builds a RouteReservationDto, while "routeReservationDto" does not match and takes the
        // fallback.
        return when (type) {
            ReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                ReservationDto::class.java
            )
            RouteReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                RouteReservationDto::class.java
            )
            ZoneReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                ZoneReservationDto::class.java
            )
            RouteWithZonesReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                RouteWithZonesReservationDto::class.java
            )
            CountryWideReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                CountryWideReservationDto::class.java
            )
            NonPersonReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                NonPersonReservationDto::class.java
            )
            MultiJourneyZoneReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                MultiJourneyZoneReservationDto::class.java
            )
            MultiJourneyRouteReservationDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                MultiJourneyRouteReservationDto::class.java
            )
            else -> {
                // The warning carries the raw tag; decoding then continues as ReservationDto, so
                // fields that only a subclass declares are discarded instead of raising an error.
                Timber.w(
                    "Warning! Reservation type '%s' is not supported. Type specific data will be lost.",
                    type
                )
                gson.fromJson(jsonData, ReservationDto::class.java)
            }
        }
    }

    override fun write(out: JsonWriter, value: AbstractReservationDto) {
        // The tree is built from the value's runtime class, so a MultiJourneyZoneReservationDto
        // writes all of its own fields, not just those of the abstract type.
        val jsonData = gson.toJsonTree(value)
        // Writes the tag that read matches on; an existing "type" member is overwritten by the
        // class name.
        jsonData.asJsonObject.addProperty("type", value.javaClass.simpleName)
        gson.toJson(jsonData, out)
    }
}
