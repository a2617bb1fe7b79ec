/*
 * Converts CkmNumber to and from a bare JSON string: reading wraps the element's string form, and
 * writing hands the wrapped value back to the Gson context.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CkmNumberAdapter : JsonDeserializer<CkmNumber>, JsonSerializer<CkmNumber> {
    /**
     * A JSON number is also accepted because asString returns its text, but an object element
     * makes asString throw.
     */
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): CkmNumber = CkmNumber(jsonElement.asString)

    override fun serialize(
        src: CkmNumber,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement = context.serialize(src.value)
}
