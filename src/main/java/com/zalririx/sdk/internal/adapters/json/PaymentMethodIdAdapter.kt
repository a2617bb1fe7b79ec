/*
 * Writes a PaymentMethodId as its bare value and builds one from a JSON string through
 * PaymentMethodId.create.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson Type Adapter for [PaymentMethodId] class.
 */
internal class PaymentMethodIdAdapter : JsonDeserializer<PaymentMethodId>, JsonSerializer<PaymentMethodId> {
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): PaymentMethodId {
        // Exceptions from asString or create are not caught and propagate to the Gson call.
        return PaymentMethodId.create(jsonElement.asString)
    }

    override fun serialize(src: PaymentMethodId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // value() is serialized directly, so the id appears in the JSON without a wrapping object.
        return context.serialize(src.value())
    }

}
