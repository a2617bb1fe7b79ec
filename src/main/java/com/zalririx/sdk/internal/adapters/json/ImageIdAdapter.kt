/*
 * Reads and writes an ImageId as a bare JSON string rather than an object, wrapping the text on
 * the way in and unwrapping value() on the way out.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.ImageId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson Type Adapter for [ImageId].
 */
internal class ImageIdAdapter : JsonDeserializer<ImageId>, JsonSerializer<ImageId> {
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): ImageId {
        // asString throws for a JSON object, so an id sent as an object fails here.
        return ImageId(jsonElement.asString)
    }

    override fun serialize(src: ImageId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return context.serialize(src.value())
    }
}
