/*
 * Deserializes a Transaction by its 'type' string. Only "invoice" is known, and it maps to
 * InvoiceTransactionRest.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.domains.invoice.InvoiceTransactionRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class TransactionTypeAdapter : JsonDeserializer<Transaction> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        deserializationContext: JsonDeserializationContext
    ): Transaction? =
        jsonElement.asJsonObject["type"]?.asString.let {
            // let is called without ?., so a missing 'type' still reaches the when as null. It
            // falls to else and gives null, like any unknown name such as "refund".
            when (it) {
                "invoice" -> deserializationContext.deserialize<InvoiceTransactionRest>(
                    jsonElement,
                    InvoiceTransactionRest::class.java
                )
                else -> null
            }
        }
}
