/*
 * Maps a PaymentProfileName to and from a bare JSON value. deserialize hands the element's string
 * to PaymentProfileName.create, and serialize passes value() back through the Gson context, so the
 * name appears in JSON without an enclosing object.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentProfileName
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PaymentProfileNameAdapter : JsonDeserializer<PaymentProfileName>,
    JsonSerializer<PaymentProfileName> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): PaymentProfileName {
        // An object element makes asString throw rather than return null.
        return PaymentProfileName.create(jsonElement.asString)
    }

    override fun serialize(
        src: PaymentProfileName,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return context.serialize(src.value())
    }
}
