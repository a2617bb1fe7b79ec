/*
 * Picks the concrete invoice item class from the object's "type" string and lets the context
 * deserialize the same JSON as that class. A missing or unknown type yields null rather than an
 * error, so callers receive null for item kinds this mapping does not know.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.invoice.InvoiceItem
import com.zalririx.sdk.internal.domains.invoice.JourneyBatchInvoiceItemRest
import com.zalririx.sdk.internal.domains.invoice.JourneyCorrectionInvoiceItemRest
import com.zalririx.sdk.internal.domains.invoice.JourneyInvoiceItemRest
import com.zalririx.sdk.internal.domains.invoice.VoucherInvoiceItemRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Gson Type Adapter for InvoiceItem.
 */
internal class InvoiceItemTypeAdapter : JsonDeserializer<InvoiceItem?> {
    /**
     * Matching is exact and case-sensitive, so "Journey" falls to the else branch. The element
     * must be a JSON object, because asJsonObject throws otherwise.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): InvoiceItem? =
        when (jsonElement.asJsonObject.get("type")?.asString) {
            "journey" -> jsonDeserializationContext.deserialize(jsonElement, JourneyInvoiceItemRest::class.java)
            "journeyBatch" -> jsonDeserializationContext.deserialize(jsonElement, JourneyBatchInvoiceItemRest::class.java)
            "journeyCorrection" -> jsonDeserializationContext.deserialize(jsonElement, JourneyCorrectionInvoiceItemRest::class.java)
            "voucher" -> jsonDeserializationContext.deserialize(jsonElement, VoucherInvoiceItemRest::class.java)
            else -> null
        }
}
