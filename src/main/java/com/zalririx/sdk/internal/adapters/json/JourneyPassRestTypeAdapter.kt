/*
 * Resolves a journey pass JSON object to the JourneyV3Rest.Pass subclass named by its "type"
 * string, then lets the context parse the full object as that subclass.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.internal.adapters.https.model.JourneyV3Rest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class JourneyPassRestTypeAdapter : JsonDeserializer<JourneyV3.Pass> {

    override fun deserialize(json: JsonElement, typeOfT: Type, ctx: JsonDeserializationContext): JourneyV3.Pass? {
        // A missing key throws JsonParseException, while a present but unmatched value such as
        // "Tariff" reaches the else branch and yields null.
        val type = (json.asJsonObject["type"] ?: throw JsonParseException("Missing 'type' for journey pass")).asString
        // A new pass kind needs its own branch here; without one it deserializes as null.
        return when (type) {
            "tariff" -> ctx.deserialize(json, JourneyV3Rest.Pass.Tariff::class.java)
            "generic" -> ctx.deserialize(json, JourneyV3Rest.Pass.Generic::class.java)
            "halfFare" -> ctx.deserialize(json, JourneyV3Rest.Pass.HalfFare::class.java)
            "zones" -> ctx.deserialize(json, JourneyV3Rest.Pass.Zones::class.java)
            "vvvCard" -> ctx.deserialize(json, JourneyV3Rest.Pass.VvvCard::class.java)
            "calsaRa" -> ctx.deserialize(json, JourneyV3Rest.Pass.CalsaRa::class.java)
            else -> null
        }
    }
}
