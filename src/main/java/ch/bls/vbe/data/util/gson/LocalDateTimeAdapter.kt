/*
 * Converts Joda LocalDateTime values to and from JSON for Gson, parsing the element's text on read
 * and writing a second-precision ISO-style string.
 */
package ch.bls.vbe.data.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import java.lang.reflect.Type

/**
 * Custom parser to convert from and to JsonElements
 */
class LocalDateTimeAdapter : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): LocalDateTime {
        // Joda's ISO parser accepts a date with an optional time, so a date alone parses to
        // midnight and fractional seconds are kept.
        return LocalDateTime(json.asString)
    }

    override fun serialize(
            dateTime: LocalDateTime,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement {
        // Output drops milliseconds and uses a 24-hour clock with a literal T, so 14:05:09.500 on
        // a day writes as that day followed by T14:05:09.
        return JsonPrimitive(dateTime.toString("YYYY-MM-dd'T'HH:mm:ss"))
    }

}
