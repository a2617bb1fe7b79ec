/*
 * Converts BillingAccountName to and from a bare JSON string rather than an object, reading
 * through create and writing the string returned by value().
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.BillingAccountName
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class BillingAccountNameAdapter : JsonDeserializer<BillingAccountName>, JsonSerializer<BillingAccountName> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): BillingAccountName {
        // asString throws when the element is an object or an array, so only a primitive element
        // can be read.
        return BillingAccountName.create(jsonElement.asString)
    }

    override fun serialize(
        src: BillingAccountName,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Delegating to the context lets Gson apply its usual string encoding.
        return context.serialize(src.value())
    }
}
