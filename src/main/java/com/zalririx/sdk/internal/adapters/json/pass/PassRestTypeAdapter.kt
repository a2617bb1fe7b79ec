/*
 * Reads and writes PassRest values as JSON objects carrying a "type" tag. Reading maps the tag to
 * a concrete class and has the Gson context read the whole object as that class. Writing
 * serializes through the context and adds the tag by serializing the PassTypeRest constant, so its
 * SerializedName string is what lands in the JSON.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PassRestTypeAdapter : JsonDeserializer<PassRest>, JsonSerializer<PassRest> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): PassRest? {
        // A missing tag or an unmappable tag string returns null instead of throwing.
        val typeElement = jsonElement.asJsonObject.get("type") ?: return null
        val restType = jsonDeserializationContext.deserialize<PassTypeRest>(typeElement, PassTypeRest::class.java) ?: return null

        // Only the class is chosen per branch and a single deserialize call follows; for example,
        // "type": "halfFare" gives HalfFarePassRest.
        val restClass =
            when (restType) {
                PassTypeRest.ZONES -> ZonePassRest::class.java
                PassTypeRest.TARIFF -> TariffPassRest::class.java
                PassTypeRest.VVV_CARD -> VvvCardPassRest::class.java
                PassTypeRest.HALF_FARE -> HalfFarePassRest::class.java
                PassTypeRest.GENERIC -> GenericPassRest::class.java
                PassTypeRest.SWISS_PASS -> CalsaRaRest::class.java
            }

        return jsonDeserializationContext.deserialize<PassRest>(jsonElement, restClass)
    }

    override fun serialize(
        src: PassRest,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val jsonElement = context.serialize(src)
        val jsonObject = jsonElement.asJsonObject
        // This when is exhaustive with no else branch, so a new PassRest subtype must add its
        // constant here.
        val type =
            when (src) {
                is GenericPassRest -> PassTypeRest.GENERIC
                is HalfFarePassRest -> PassTypeRest.HALF_FARE
                is CalsaRaRest -> PassTypeRest.SWISS_PASS
                is TariffPassRest -> PassTypeRest.TARIFF
                is VvvCardPassRest -> PassTypeRest.VVV_CARD
                is ZonePassRest -> PassTypeRest.ZONES
            }

        // Serializing the enum writes its SerializedName text, for example "calsaRa" for
        // SWISS_PASS, which is the same text that deserialize reads back.
        jsonObject.add("type", context.serialize(type))
        return jsonElement
    }
}
