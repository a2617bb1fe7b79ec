/*
 * Reads and writes PassInfo values as JSON objects tagged by a "type" key. Reading decodes the tag
 * through PassTypeRest, then has the Gson context deserialize the whole object again as the
 * matching Rest class. Writing serializes the value through the context and then adds the tag
 * string. The two directions must agree: the strings written here match the SerializedName values
 * of PassTypeRest, so "calsaRa" written for a CalsaRaInfo reads back as SWISS_PASS and becomes a
 * CalsaRaInfoRest.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.GenericPassInfo
import com.zalririx.sdk.api.domains.pass.HalfFarePassInfo
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.pass.CalsaRaInfo
import com.zalririx.sdk.api.domains.pass.TariffPassInfo
import com.zalririx.sdk.api.domains.pass.VvvCardPassInfo
import com.zalririx.sdk.api.domains.pass.ZonePassInfo
import com.zalririx.sdk.internal.domains.passinfo.GenericPassInfoRest
import com.zalririx.sdk.internal.domains.passinfo.HalfFarePassInfoRest
import com.zalririx.sdk.internal.domains.passinfo.CalsaRaInfoRest
import com.zalririx.sdk.internal.domains.passinfo.TariffPassInfoRest
import com.zalririx.sdk.internal.domains.passinfo.VvvCardPassInfoRest
import com.zalririx.sdk.internal.domains.passinfo.ZonePassInfoRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PassInfoTypeAdapter : JsonDeserializer<PassInfo>, JsonSerializer<PassInfo> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): PassInfo? {
        // A missing "type" key yields null rather than an error, while a non-object element makes
        // asJsonObject throw.
        val typeElement = jsonElement.asJsonObject.get("type") ?: return null
        // Gson's enum handling decodes an unrecognised tag string to null, so an unknown kind also
        // yields null here.
        val restType = jsonDeserializationContext.deserialize<PassTypeRest>(typeElement, PassTypeRest::class.java) ?: return null

        return when (restType) {
            // Passing the concrete Rest class as the target type is what decides which fields of
            // the same object are read.
            PassTypeRest.ZONES -> jsonDeserializationContext.deserialize<PassInfo>(jsonElement, ZonePassInfoRest::class.java)

            PassTypeRest.TARIFF -> jsonDeserializationContext.deserialize<PassInfo>(
                jsonElement,
                TariffPassInfoRest::class.java,
            )

            PassTypeRest.VVV_CARD -> jsonDeserializationContext.deserialize<PassInfo>(
                jsonElement,
                VvvCardPassInfoRest::class.java,
            )

            PassTypeRest.HALF_FARE -> jsonDeserializationContext.deserialize<PassInfo>(
                jsonElement,
                HalfFarePassInfoRest::class.java,
            )

            PassTypeRest.GENERIC -> jsonDeserializationContext.deserialize<PassInfo>(
                jsonElement,
                GenericPassInfoRest::class.java,
            )

            PassTypeRest.SWISS_PASS -> jsonDeserializationContext.deserialize<PassInfo>(
                jsonElement,
                CalsaRaInfoRest::class.java,
            )
        }
    }

    override fun serialize(
        src: PassInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // context.serialize uses the runtime class of src, so each subtype's own fields are
        // written; asJsonObject throws if the result is not an object.
        val jsonElement = context.serialize(src)
        val jsonObject = jsonElement.asJsonObject
        // The when has no else branch, so PassInfo must be sealed over exactly these six types,
        // and adding a subtype forces a new tag here.
        val type =
            when (src) {
                is GenericPassInfo -> "generic"
                is HalfFarePassInfo -> "halfFare"
                is CalsaRaInfo -> "calsaRa"
                is TariffPassInfo -> "tariff"
                is VvvCardPassInfo -> "vvvCard"
                is ZonePassInfo -> "zones"
            }
        // The tag is added after serializing, so it replaces any "type" property the body already
        // produced.
        jsonObject.addProperty("type", type)
        return jsonElement
    }
}
