/*
 * Serializes a PaymentMethodDraft by handing it back to the context, which in Gson picks a
 * serializer from the object's runtime class rather than from the declared type.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson type adapter for [PaymentMethodDraft].
 */
internal class PaymentMethodDraftAdapter : JsonSerializer<PaymentMethodDraft> {

    override fun serialize(src: PaymentMethodDraft, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src)
}
