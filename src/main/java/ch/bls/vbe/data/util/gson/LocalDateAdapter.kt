/*
 * Converts Joda LocalDate values to and from JSON for Gson: reading parses the element's text, and
 * writing emits a hyphen-separated year, month and day.
 */
package ch.bls.vbe.data.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDate
import java.lang.reflect.Type

/**
 * Custom parser to convert from and to JsonElements
 */
class LocalDateAdapter : JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): LocalDate {
        // json.asString fails on elements that are not primitives; the text is parsed in ISO form.
        return LocalDate(json.asString)
    }

    override fun serialize(
            date: LocalDate,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement {
        // Joda's YYYY is year of era, equal to the calendar year for common-era dates; MM and dd
        // are zero-padded, so the fifth of March ends in -03-05.
        return JsonPrimitive(date.toString("YYYY-MM-dd"))
    }

}
