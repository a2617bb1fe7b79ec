/*
 * Converts offer DTOs between JSON and the concrete subclasses of AbstractOfferDto, using a "type"
 * member that holds the class's simple name. write turns the runtime object into a tree with an
 * inner Gson and adds that name. read loads the JSON into a tree, matches the name to a subclass
 * and lets the same inner Gson fill it. Both methods must use the same name format, or stored data
 * will not read back as the same class.
 */
package data.serial

import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.CountryWideOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyRouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyZoneOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.NonPersonOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.OfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteWithZonesOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.ZoneOfferDto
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

class OfferDtoTypeAdapter : TypeAdapter<AbstractOfferDto>() {
    /**
     * Built once per adapter, with only the Joda-Time date and time adapters added to Gson's
     * defaults; read and write both use it for the concrete classes.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    override fun read(reader: JsonReader): AbstractOfferDto {
        // Reads the whole next JSON value into a tree first, so the "type" member can be found
        // wherever it sits among the fields before a target class is chosen; a value that is not
        // an object makes asJsonObject throw.
        val jsonData: JsonElement = gson.fromJson(reader, JsonElement::class.java)
        val type = jsonData.asJsonObject.get("type").asString ?: "unknown"
        // Each branch compares against a class's simple name, e.g. "type":"ZoneOfferDto" gives a
        // ZoneOfferDto; renaming one of these classes changes the expected value, so stored JSON
        // with the old name falls to the else branch.
        return when (type) {
            OfferDto::class.java.simpleName -> gson.fromJson(jsonData, OfferDto::class.java)
            CountryWideOfferDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                CountryWideOfferDto::class.java
            )
            MultiJourneyZoneOfferDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                MultiJourneyZoneOfferDto::class.java
            )
            MultiJourneyRouteOfferDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                MultiJourneyRouteOfferDto::class.java
            )
            NonPersonOfferDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                NonPersonOfferDto::class.java
            )
            RouteOfferDto::class.java.simpleName -> gson.fromJson(jsonData, RouteOfferDto::class.java)
            RouteWithZonesOfferDto::class.java.simpleName -> gson.fromJson(
                jsonData,
                RouteWithZonesOfferDto::class.java
            )
            ZoneOfferDto::class.java.simpleName -> gson.fromJson(jsonData, ZoneOfferDto::class.java)
            else -> {
                // Unknown names, e.g. "FooOfferDto", are logged and decoded as the base OfferDto,
                // so members OfferDto lacks are dropped rather than failing the read.
                Timber.w(
                    "Warning! Offer type '%s' is not supported. Type specific data will be lost.",
                    type
                )
                gson.fromJson(jsonData, OfferDto::class.java)
            }
        }
    }

    override fun write(out: JsonWriter, value: AbstractOfferDto) {
        // toJsonTree uses the value's runtime class, so subclass fields are included even though
        // the declared type is abstract.
        val jsonData = gson.toJsonTree(value)
        // Adds the name that read matches on; addProperty replaces any member already called
        // "type", e.g. a RouteOfferDto gains "type":"RouteOfferDto".
        jsonData.asJsonObject.addProperty("type", value.javaClass.simpleName)
        gson.toJson(jsonData, out)
    }
}
