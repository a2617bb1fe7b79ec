/*
 * Chooses the concrete PaymentProvider class from a JSON object's 'type' field. The field is first
 * converted to PaymentProviderType through the Gson context, then the whole object is deserialized
 * again as the Rest class for that constant.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentProvider
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.domains.user.payment.AdyenPaymentProviderRest
import com.zalririx.sdk.internal.domains.user.payment.DatatransPaymentProviderRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class PaymentProviderTypeAdapter : JsonDeserializer<PaymentProvider> {
    /**
     * A missing 'type' key throws JsonParseException. A 'type' that the context turns into null
     * makes the method return null.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PaymentProvider? =
        context.deserialize<PaymentProviderType>(
            json.asJsonObject["type"]
                ?: throw JsonParseException("'type' not found in payment provider JSON"), PaymentProviderType::class.java
        )?.let {
            // The when has no else, so a new PaymentProviderType constant won't compile until it
            // gets a branch here.
            when (it) {
                PaymentProviderType.DATATRANS -> context.deserialize<PaymentProvider>(json, DatatransPaymentProviderRest::class.java)
                PaymentProviderType.ADYEN -> context.deserialize<PaymentProvider>(json, AdyenPaymentProviderRest::class.java)
            }
        }
}
