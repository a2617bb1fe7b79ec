/*
 * Holds a refund record as Gson reads or writes it, with JSON keys set through the aliased
 * SerializedName annotation. The status and creation time stay raw strings here, and RefundMapper
 * turns them into the domain enum and a Joda LocalDateTime. Only newVoucherCode and
 * emailAddressForReceipt are declared nullable.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName as c_2

data class RefundDto(
    @field:c_2("reservationID") val reservationId: String,
    @field:c_2("reservationRefundID") val reservationRefundId: String,
    @field:c_2("reservationRefundStatus") val reservationRefundStatus: String,
    @field:c_2("createdTS") val createdAt: String,
    @field:c_2("refundReason") val refundReason: String,
    @field:c_2("refundedAmountTotal") val refundedAmountTotal: Price,
    @field:c_2("refundedAmountWithDatatrans") val refundedAmountWithDatatrans: Price,
    @field:c_2("refundedAmountWithVoucher") val refundedAmountWithVoucher: Price,
    @field:c_2("retainedAmount") val retainedAmount: Price,
    @field:c_2("paymentID") val paymentId: String,
    @field:c_2("newVoucherCode") val newVoucherCode: String?,
    @field:c_2("retryCounter") val retryCounter: Int,
    @field:c_2("emailAddressForReceipt") val emailAddressForReceipt: String?
)
