/*
 * Reads and writes Coordinates as a two-number JSON array in longitude, latitude order, so that a
 * JSON null, a null parse result or a short array reads as null instead of failing.
 */
package com.zalririx.sdk.internal.adapters.json

import app.auth.GsonProvider
import com.zalririx.sdk.internal.domains.Coordinates
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class CoordinatesTypeAdapter : JsonDeserializer<Coordinates?>, JsonSerializer<Coordinates> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Coordinates? {
        if (json.isJsonNull) return null
        // The element's text is parsed again with the shared Gson instance rather than through the
        // context.
        val values = GsonProvider.gson.fromJson<List<Double>>(
            json.toString(),
            object : TypeToken<List<Double>>() {}.type
        )

        // Elements past the second are ignored, so [13.4, 52.5, 100.0] gives latitude 52.5 and
        // longitude 13.4.
        return if (values == null || values.size < 2) null else Coordinates(latitude = values[1], longitude = values[0])
    }

    override fun serialize(src: Coordinates, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Longitude is written first, mirroring the order the reader expects.
        return context.serialize(listOf(src.longitude, src.latitude))
    }
}
