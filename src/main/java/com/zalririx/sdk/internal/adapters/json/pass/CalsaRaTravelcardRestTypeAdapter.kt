/*
 * Turns a travelcard JSON object into one of the CalsaRaTravelcardRest subtypes. It reads the
 * "type" string first, then hands the same unchanged element back to Gson's context, which fills
 * in the subtype chosen by that string.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcardType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class CalsaRaTravelcardRestTypeAdapter : JsonDeserializer<CalsaRaTravelcardRest> {
    override fun deserialize(jsonElement: JsonElement, type: Type?, jsonDeserializationContext: JsonDeserializationContext): CalsaRaTravelcardRest {
        // A JSON object without a "type" key fails here with JsonParseException rather than
        // falling through to Unknown.
        val typeStr = jsonElement.asJsonObject["type"] ?: throw JsonParseException("'type' not found in CalsaRaTravelcard JSON")
        // Matching is exact and case-sensitive, so "Zones" or any newly added kind becomes UNKNOWN
        // instead of an error, while {"type":"halfFare"} selects HALF_FARE.
        val travelcardType = when (typeStr.asString ?: throw JsonParseException("Missing 'type' for CalsaRaTravelcard")) {
            "zones" -> CalsaRaTravelcardType.ZONES
            "tariff" -> CalsaRaTravelcardType.TARIFF
            "halfFare" -> CalsaRaTravelcardType.HALF_FARE
            else -> CalsaRaTravelcardType.UNKNOWN
        }
        // The context parses the whole element again as the chosen class, so that class's own
        // field mapping decides which keys are read.
        return when (travelcardType) {
            CalsaRaTravelcardType.ZONES -> jsonDeserializationContext.deserialize<CalsaRaTravelcardRest.Zones>(jsonElement, CalsaRaTravelcardRest.Zones::class.java)
            CalsaRaTravelcardType.TARIFF -> jsonDeserializationContext.deserialize<CalsaRaTravelcardRest.Tariff>(jsonElement, CalsaRaTravelcardRest.Tariff::class.java)
            CalsaRaTravelcardType.HALF_FARE -> jsonDeserializationContext.deserialize<CalsaRaTravelcardRest.HalfFare>(jsonElement, CalsaRaTravelcardRest.HalfFare::class.java)
            CalsaRaTravelcardType.UNKNOWN -> jsonDeserializationContext.deserialize<CalsaRaTravelcardRest.Unknown>(jsonElement, CalsaRaTravelcardRest.Unknown::class.java)
        }
    }
}
