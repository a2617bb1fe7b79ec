/*
 * Converts between JSON strings and Instant values using one UTC pattern with a literal 'Z' and
 * exactly three millisecond digits. Before parsing, it rewrites the fraction so that inputs with
 * no fraction, or with more than three digits, still match the pattern.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.Instant
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal class ISO8601CustomZSubsetToInstantTypeAdapter : JsonDeserializer<Instant>, JsonSerializer<Instant> {

    /**
     * The 'Z' is quoted text, not a zone field, so the GMT zone set here decides how the fields
     * map to epoch milliseconds.
     */
    private val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant {
        try {
            val rawDate = json.asString
            // When reading seconds, milliseconds are optional
            val dateParts = rawDate.split(".", "Z")
            // If milliseconds are not present, set it to 000
            val nDigits = 3
            // For example, "…:07Z" splits into the seconds part and an empty string, which becomes
            // "000"; "…:07.1234Z" gives "1234", which is cut to "123".
            val milliseconds = dateParts[1].take(nDigits).padStart(nDigits, '0')

            val date = simpleDateFormat.parse("${dateParts[0]}.${milliseconds}Z")!!

            return Instant.ofEpochMilli(date.time)
        } catch (e: Exception) {
            // Any failure becomes a JsonParseException that quotes the raw JSON, including input
            // with neither '.' nor 'Z', where there is no second part to read.
            throw JsonParseException("Date format not supported: \"$json\"", e)
        }
    }

    override fun serialize(src: Instant, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return context.serialize(simpleDateFormat.format(Date(src.toEpochMilli())))
    }
}
