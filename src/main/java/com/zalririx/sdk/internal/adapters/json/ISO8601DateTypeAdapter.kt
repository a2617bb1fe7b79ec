/*
 * Maps an ISO8601Date to and from its raw JSON string without parsing or validating it here, so
 * whatever text arrives is what the domain object holds and what is written back.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.ISO8601Date
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ISO8601DateTypeAdapter : JsonDeserializer<ISO8601Date>, JsonSerializer<ISO8601Date> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ISO8601Date {
        val rawDate = json.asString

        return ISO8601Date(rawDate)
    }

    override fun serialize(
        src: ISO8601Date,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Serializing the wrapped string produces a plain JSON string primitive.
        return context.serialize(src.value)
    }
}
