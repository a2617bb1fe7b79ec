/*
 * Reads a UserClientOption from a JSON string by wrapping it in UserClientOptionRest. It writes
 * one out as the JSON form of its value(), so options travel as bare values.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.domains.UserClientOptionRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class UserClientOptionTypeAdapter : JsonDeserializer<UserClientOption>,
    JsonSerializer<UserClientOption> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): UserClientOption {
        // The result is always a UserClientOptionRest, whatever class was serialized. An object
        // element makes asString throw.
        return UserClientOptionRest(jsonElement.asString)
    }

    override fun serialize(
        src: UserClientOption,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return context.serialize(src.value())
    }
}
