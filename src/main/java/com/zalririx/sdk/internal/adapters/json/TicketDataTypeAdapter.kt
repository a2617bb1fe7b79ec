/*
 * Converts TicketData to and from JSON objects tagged by a 'type' string. serialize lets Gson
 * write the object's own fields, then adds a 'type' chosen from the runtime subtype. deserialize
 * reads that string and asks the context for the matching Rest class, so each name must be the
 * same in both methods for a round trip to work.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.services.tracking.domain.ImageTicketData
import com.zalririx.sdk.api.services.tracking.domain.NovaDVTicketData
import com.zalririx.sdk.api.services.tracking.domain.NovaTicketData
import com.zalririx.sdk.api.services.tracking.domain.StringCodeTicketData
import com.zalririx.sdk.api.services.tracking.domain.TicketData
import com.zalririx.sdk.api.services.tracking.domain.Uic918_3TicketData
import com.zalririx.sdk.internal.services.tracking.domain.ImageTicketDataRest
import com.zalririx.sdk.internal.services.tracking.domain.NovaDVTicketDataRest
import com.zalririx.sdk.internal.services.tracking.domain.NovaTicketDataRest
import com.zalririx.sdk.internal.services.tracking.domain.StringCodeTicketDataRest
import com.zalririx.sdk.internal.services.tracking.domain.Uic918_3TicketDataRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TicketDataTypeAdapter : JsonDeserializer<TicketData>, JsonSerializer<TicketData> {
    /**
     * A missing or unknown 'type', such as "qr", gives null instead of an exception. The element
     * must be a JSON object, or asJsonObject throws.
     */
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): TicketData? =
        when (jsonElement.asJsonObject["type"]?.asString) {
            "nova" -> jsonDeserializationContext.deserialize(jsonElement, NovaTicketDataRest::class.java)
            "novaDv" -> jsonDeserializationContext.deserialize(jsonElement, NovaDVTicketDataRest::class.java)
            "uic918_3" -> jsonDeserializationContext.deserialize(jsonElement, Uic918_3TicketDataRest::class.java)
            "image" -> jsonDeserializationContext.deserialize(jsonElement, ImageTicketDataRest::class.java)
            "stringCode" -> jsonDeserializationContext.deserialize(jsonElement, StringCodeTicketDataRest::class.java)
            else -> null
        }

    override fun serialize(
        src: TicketData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The context serializes by the object's runtime class, so the result holds that subtype's
        // fields. The code below assumes the result is a JSON object.
        val jsonElement: JsonElement = context.serialize(src)
        // Discriminator read back by deserialize
        val typeName = when (src) {
            is ImageTicketData -> "image"
            is NovaDVTicketData -> "novaDv"
            is NovaTicketData -> "nova"
            is StringCodeTicketData -> "stringCode"
            is Uic918_3TicketData -> "uic918_3"
        }
        // addProperty changes the tree returned by the context in place, so an image ticket ends
        // up as an object whose fields include "type": "image".
        jsonElement.asJsonObject.addProperty("type", typeName)
        return jsonElement
    }
}
