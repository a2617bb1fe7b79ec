/*
 * Carries the money amount of a batch journey invoice line, read from the JSON key amount, for the
 * JourneyBatchInvoiceItem interface.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyBatchInvoiceItem
import com.google.gson.annotations.SerializedName

data class JourneyBatchInvoiceItemRest(

    @SerializedName("amount")
    val amount: Money

): JourneyBatchInvoiceItem {
    override fun amount(): Money = amount
}
