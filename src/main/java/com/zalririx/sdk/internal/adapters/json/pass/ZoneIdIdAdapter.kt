/*
 * Reads and writes ZoneId as a bare JSON string rather than an object: deserializing wraps the
 * element's string form, and serializing emits only its value.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ZoneIdIdAdapter : JsonDeserializer<ZoneId>, JsonSerializer<ZoneId> {
    /**
     * A number such as 7 is read as ZoneId("7"), while a JSON object makes asString throw.
     */
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): ZoneId =
        jsonElement.asString.let(::ZoneId)

    override fun serialize(src: ZoneId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.value)
}
