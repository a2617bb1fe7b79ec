/*
 * Converts AdditionalInfo values to and from JSON for Gson, using a "type" string property to tell
 * the variants apart. Deserialization reads that property and hands the element back to Gson as
 * the matching concrete class. Serialization works the other way: Gson writes the object's own
 * fields, then the matching "type" string is added, so the two string sets must stay identical.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class AdditionalInfoTypeAdapter : JsonDeserializer<AdditionalInfo>, JsonSerializer<AdditionalInfo> {
    /**
     * The element must be a JSON object or asJsonObject throws. A missing or unrecognised "type"
     * yields the Empty singleton rather than failing, so {"type":"foo"} reads as Empty.
     */
    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): AdditionalInfo = when (jsonElement.asJsonObject.get("type")?.asString) {
        "stringCode" -> jsonDeserializationContext.deserialize(jsonElement, StringCode::class.java)
        "empty" -> Empty
        "novaPt" -> jsonDeserializationContext.deserialize(jsonElement, NovaPt::class.java)
        "nova" -> jsonDeserializationContext.deserialize(jsonElement, Nova::class.java)
        "sncb" -> jsonDeserializationContext.deserialize(jsonElement, Sncb::class.java)
        else -> Empty
    }

    override fun serialize(
        src: AdditionalInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Fields are written first so the discriminator can be added to the resulting object.
        val jsonObject = context.serialize(src).asJsonObject
        // This branch list covers every variant without an else, so a new AdditionalInfo variant
        // needs a branch here and a matching branch in deserialize.
        jsonObject.addProperty("type", when(src){
            is AdditionalInfo.Empty -> "empty"
            is AdditionalInfo.NovaPt -> "novaPt"
            is AdditionalInfo.Nova -> "nova"
            is AdditionalInfo.StringCode -> "stringCode"
            is AdditionalInfo.Sncb -> "sncb"
        })

        return jsonObject
    }
}
