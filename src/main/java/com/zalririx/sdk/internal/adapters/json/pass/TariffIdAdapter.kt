/*
 * Reads and writes TariffId as a bare JSON string: reading wraps the element's string form, and
 * writing serializes only the wrapped value.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TariffIdAdapter : JsonDeserializer<TariffId>, JsonSerializer<TariffId> {
    /**
     * A numeric element such as 42 becomes TariffId("42"), while a JSON object makes asString
     * throw.
     */
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): TariffId =
        jsonElement.asString.let(::TariffId)

    override fun serialize(src: TariffId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.value)
}
