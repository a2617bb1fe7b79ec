/*
 * Holds a voucher invoice line read from JSON: a required money amount plus an optional voucher
 * id, campaign id and campaign name. Each is returned unchanged through VoucherInvoiceItem.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.VoucherInvoiceItem
import com.google.gson.annotations.SerializedName

data class VoucherInvoiceItemRest(

    @SerializedName("amount")
    val amount: Money,

    @SerializedName("voucherId")
    val voucherId: String?,

    @SerializedName("campaignId")
    val campaignId: String?,

    @SerializedName("campaignName")
    val campaignName: String?

): VoucherInvoiceItem {
    override fun amount(): Money = amount

    /**
     * Returns null when the payload omits campaignId or sets it to null.
     */
    override fun campaignId(): String? = campaignId

    override fun campaignName(): String? = campaignName

    override fun voucherId(): String? = voucherId
}
