/*
 * Holds a journey correction invoice line read from JSON, its money amount and its correctedAt
 * instant, and returns each unchanged through JourneyCorrectionInvoiceItem.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyCorrectionInvoiceItem
import com.google.gson.annotations.SerializedName

data class JourneyCorrectionInvoiceItemRest(

    @SerializedName("amount")
    val amount: Money,

    @SerializedName("correctedAt")
    val correctedAt: Instant

): JourneyCorrectionInvoiceItem {
    override fun amount(): Money = amount

    override fun correctedAt(): Instant = correctedAt
}
