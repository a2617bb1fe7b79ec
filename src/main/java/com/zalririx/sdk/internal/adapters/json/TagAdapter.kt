/*
 * Reads a Tag from a JSON string through Tag.create and writes it back as the JSON form of its
 * value(), so tags appear as bare values rather than objects.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.Tag
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TagAdapter : JsonDeserializer<Tag>, JsonSerializer<Tag> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Tag {
        // A non-string primitive is read through its text form, so 5 becomes "5".
        return Tag.create(jsonElement.asString)
    }

    override fun serialize(src: Tag, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return context.serialize(src.value())
    }
}
