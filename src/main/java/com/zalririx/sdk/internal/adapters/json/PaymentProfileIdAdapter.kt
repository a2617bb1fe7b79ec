/*
 * Stores a PaymentProfileId in JSON as its bare value and recreates it from a JSON string via
 * PaymentProfileId.create.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson Type Adapter for [PaymentProfileId] class.
 */
internal class PaymentProfileIdAdapter : JsonDeserializer<PaymentProfileId>, JsonSerializer<PaymentProfileId> {

    /**
     * Errors from asString or create are not caught here and reach whoever called the Gson parse.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): PaymentProfileId =
        PaymentProfileId.create(jsonElement.asString)

    /**
     * Serializing value() directly keeps the id flat inside the surrounding JSON object.
     */
    override fun serialize(src: PaymentProfileId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.value())
}
