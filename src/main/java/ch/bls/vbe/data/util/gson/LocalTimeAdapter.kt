/*
 * Converts Joda LocalTime values to and from JSON for Gson, parsing the element's text on read and
 * writing a 24-hour time with seconds.
 */
package ch.bls.vbe.data.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Custom parser to convert from and to JsonElements
 */
class LocalTimeAdapter : JsonDeserializer<LocalTime>, JsonSerializer<LocalTime> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): LocalTime {
        // Joda's ISO time parser accepts shorter forms such as hours and minutes only, and
        // fractional seconds.
        return LocalTime(json.asString)
    }

    override fun serialize(
            date: LocalTime,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement {
        // Writes zero-padded 24-hour time without a fraction, so 9:05:07.250 becomes 09:05:07 and
        // the milliseconds are lost on a round trip.
        return JsonPrimitive(date.toString("HH:mm:ss"))
    }

}
