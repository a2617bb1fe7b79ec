/*
 * Gson adapter that maps Traveller subtypes to and from JSON objects discriminated by a "type"
 * string. Deserialization picks Human, Dog, Bike or User from the tag and lets the context fill
 * that class; serialization writes the fields through the context and then adds the matching tag.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.Traveller
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TravellerRestTypeAdapter : JsonDeserializer<Traveller>, JsonSerializer<Traveller> {

    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Traveller? {
        return jsonElement.asJsonObject.let { obj ->
            // The concrete class is picked by the "type" discriminator
            val type = obj["type"]?.asString
            // An unrecognised or absent type, such as "cat", returns null rather than throwing,
            // even though the adapter is declared for non-null Traveller.
            when (type) {
                "human" -> jsonDeserializationContext.deserialize(jsonElement, Human::class.java)
                "dog" -> jsonDeserializationContext.deserialize(jsonElement, Dog::class.java)
                "bike" -> jsonDeserializationContext.deserialize(jsonElement, Bike::class.java)
                "user" -> jsonDeserializationContext.deserialize(jsonElement, User::class.java)
                else -> null
            }
        }
    }

    override fun serialize(src: Traveller, typeOfSrc: Type, context: JsonSerializationContext) =
        context.serialize(src).apply {
            // Exhaustive over the Traveller subtypes; the tag replaces any type field the context
            // already wrote.
            asJsonObject.addProperty("type", when (src) {
                is Traveller.Human -> "human"
                is Traveller.Dog -> "dog"
                is Traveller.Bike -> "bike"
                is Traveller.User -> "user"
            })
        }
}
