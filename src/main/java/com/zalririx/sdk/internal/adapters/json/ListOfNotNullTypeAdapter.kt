/*
 * Deserializes a JSON array element by element as the type given to the constructor and drops
 * nulls, so entries whose deserializer returns null disappear instead of showing up as null.
 */
package com.zalririx.sdk.internal.adapters.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class ListOfNotNullTypeAdapter<T : Any>(val type: Type) : JsonDeserializer<List<T>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, jsonDeserializationContext: JsonDeserializationContext): List<T> {
        val jsonArray = json.asJsonArray
        return jsonArray.mapNotNull { jsonDeserializationContext.deserialize<T>(it, type) }
    }
}
