package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyCorrectionInvoiceItem
import vg.c_2

/**
 * Like a batch item, but also holds correctedAt, which is never null.
 */
data class JourneyCorrectionInvoiceItemRest(

    @c_2("amount")
    val amount: Money,

    @c_2("correctedAt")
    val correctedAt: Instant

): JourneyCorrectionInvoiceItem {
    override fun amount(): Money = amount

    override fun correctedAt(): Instant = correctedAt
}
