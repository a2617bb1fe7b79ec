package ch.bls.vbe.domain.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.Price
import java.io.Serializable
import org.joda.time.LocalDateTime

/**
 * Domain model for refund.
 */
data class Refund(
        val reservationId: String,
        val reservationRefundId: String,
        val reservationRefundStatus: ReservationRefundStatusCode,
        val createdAt: LocalDateTime,
        val refundReason: String,
        val refundedAmountTotal: Price,
        val refundedAmountWithDatatrans: Price,
        val refundedAmountWithVoucher: Price,
        val retainedAmount: Price,
        val paymentId: String,
        val newVoucherCode: String?,
        val retryCounter: Int,
        val emailAddressForReceipt: String?
) : Serializable
