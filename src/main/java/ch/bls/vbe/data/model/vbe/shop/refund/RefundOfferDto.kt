/*
 * Holds one refund offer as Gson reads it from JSON: the used, refunded-total, Datatrans, voucher
 * and retained amounts, plus the reason as a code string and as text. Its offerID key is the same
 * one CreateRefundRequestDto sends.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName as c_2

data class RefundOfferDto(
    @field:c_2("offerID") val offerId: String,
    @field:c_2("usedAmount") val usedAmount: Price,
    @field:c_2("refundedAmountTotal") val refundedAmountTotal: Price,
    @field:c_2("refundedAmountWithDatatrans") val refundedAmountWithDatatrans: Price,
    @field:c_2("refundedAmountWithVoucher") val refundedAmountWithVoucher: Price,
    @field:c_2("retainedAmount") val retainedAmount: Price,
    @field:c_2("reasonCode") val reasonCode: String,
    @field:c_2("reason") val reason: String
)
