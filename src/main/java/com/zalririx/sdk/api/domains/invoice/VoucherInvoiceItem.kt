/*
 * An invoice item from a voucher: its amount and the optional campaign and voucher ids and name.
 */
package com.zalririx.sdk.api.domains.invoice

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Money

interface VoucherInvoiceItem {
    fun amount(): Money
    fun campaignId(): String?
    fun campaignName(): String?
    fun voucherId(): String?
}
