/*
 * Maps raw transaction status strings to Transaction.Status. Unlike the other parsers, null or an
 * unrecognized value throws JsonParseException, which fails the whole read instead of defaulting.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.invoice.Transaction
import com.google.gson.JsonParseException

internal object TransactionStatusParser : (String?) -> Transaction.Status {
    override fun invoke(input: String?): Transaction.Status = when (input) {
        "draft" -> Transaction.Status.DRAFT
        "settled" -> Transaction.Status.SETTLED
        "open" -> Transaction.Status.OPEN
        else -> throw JsonParseException("Unexpected 'status' for Transaction.Status")
    }
}
