package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyBatchInvoiceItem
import vg.c_2

/**
 * Carries only an amount, with no journey or time fields.
 */
data class JourneyBatchInvoiceItemRest(

    @c_2("amount")
    val amount: Money

): JourneyBatchInvoiceItem {
    override fun amount(): Money = amount
}
