/*
 * Chooses the leg class from the "type" field, either "PT" or "NonPT", and hands the whole object
 * to the context to parse as that class.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.journey.v3.JourneyLeg
import com.zalririx.sdk.internal.adapters.https.model.JourneyNonPTLegRest
import com.zalririx.sdk.internal.adapters.https.model.JourneyPTLegRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Gson Type Adapter for [JourneyLeg] which accepts public and non public transport journey legs.
 */
internal class JourneyLegTypeAdapter : JsonDeserializer<JourneyLeg?> {

    /**
     * An unknown type gives null, but an absent "type" key throws JsonParseException, so a leg
     * without a discriminator stops the enclosing parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JourneyLeg? =
        when ((json.asJsonObject["type"] ?: throw JsonParseException("Missing 'type' for JourneyLegData")).asString) {
            "PT" -> context.deserialize(json, JourneyPTLegRest::class.java)
            "NonPT" -> context.deserialize(json, JourneyNonPTLegRest::class.java)
            else -> null
        }
}
