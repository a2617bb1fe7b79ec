/*
 * Writes a TravellerDraft as JSON with an added 'type' that names its variant. There is no
 * matching deserializer here.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.services.tracking.domain.TravellerDraft
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TravellerTypeAdapter : JsonSerializer<TravellerDraft> {
    override fun serialize(
        src: TravellerDraft,
        typeOfSrc: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        val jsonElement = jsonSerializationContext.serialize(src)
        return jsonElement.asJsonObject.also {
            val typeName = when (src) {
                is TravellerDraft.Bike -> "bike"
                is TravellerDraft.Dog -> "dog"
                is TravellerDraft.Human -> "human"
                // User is matched by equality rather than with is, as a single value. The when has
                // no else, so a new variant needs a name here before it compiles.
                TravellerDraft.User -> "user"
            }
            it.addProperty("type", typeName)
        }
    }

}
