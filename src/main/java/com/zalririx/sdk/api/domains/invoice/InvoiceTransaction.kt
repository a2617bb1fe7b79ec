/*
 * An invoice seen as a Transaction. It gives the amount, currency, billing account, community,
 * user, items, internal and external ids, and date. It also gives status and type and the times of
 * creation, opening and settlement.
 */
package com.zalririx.sdk.api.domains.invoice

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.InvoiceItem
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.user.payment.BillingAccount

interface InvoiceTransaction : Transaction {
    fun amount(): Money
    fun billingAccount(): BillingAccount
    fun community(): String
    fun createdAt(): Instant
    fun currency(): String
    fun date(): ISO8601Date
    fun externalId(): String
    fun id(): String
    fun items(): List<InvoiceItem>
    /**
     * openedAt and settledAt may be null, unlike createdAt.
     */
    fun openedAt(): Instant?
    fun settledAt(): Instant?
    fun status(): Transaction.Status
    fun type(): Transaction.Type
    fun userId(): String
}
