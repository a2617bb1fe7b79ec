package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.VoucherInvoiceItem
import vg.c_2

/**
 * Every field except amount may be null, so an item may hold only an amount.
 */
data class VoucherInvoiceItemRest(

    @c_2("amount")
    val amount: Money,

    @c_2("voucherId")
    val voucherId: String?,

    @c_2("campaignId")
    val campaignId: String?,

    @c_2("campaignName")
    val campaignName: String?

): VoucherInvoiceItem {
    override fun amount(): Money = amount

    override fun campaignId(): String? = campaignId

    override fun campaignName(): String? = campaignName

    override fun voucherId(): String? = voucherId
}
