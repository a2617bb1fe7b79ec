/*
 * Converts refund records between the wire form RefundDto and the domain Refund, field by field.
 * Reading turns the status string into ReservationRefundStatusCode and the timestamp string into a
 * Joda LocalDateTime. Writing turns them back with name and toString. The money amounts and the
 * other fields pass through unchanged.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.refund.Refund
import ch.bls.vbe.domain.model.vbe.shop.refund.ReservationRefundStatusCode
import org.joda.time.LocalDateTime

object RefundMapper {

    /**
     * The LocalDateTime string constructor parses an ISO-8601 local date-time. A createdAt value
     * it cannot parse throws IllegalArgumentException, and that exception is not caught here,
     * unlike the one from the status lookup.
     */
    fun mapFromDto(dto: RefundDto): Refund {
        return Refund(
            reservationId = dto.reservationId,
            reservationRefundId = dto.reservationRefundId,
            // Unrecognised status names fall back to UNKNOWN
            reservationRefundStatus = try {
                // valueOf matches only an exact, case-sensitive constant name, so any other
                // spelling of a status lands in the catch.
                ReservationRefundStatusCode.valueOf(dto.reservationRefundStatus)
            } catch (e: IllegalArgumentException) {
                null
            } ?: ReservationRefundStatusCode.UNKNOWN,
            createdAt = LocalDateTime(dto.createdAt),
            refundReason = dto.refundReason,
            refundedAmountTotal = dto.refundedAmountTotal,
            refundedAmountWithDatatrans = dto.refundedAmountWithDatatrans,
            refundedAmountWithVoucher = dto.refundedAmountWithVoucher,
            retainedAmount = dto.retainedAmount,
            paymentId = dto.paymentId,
            newVoucherCode = dto.newVoucherCode,
            retryCounter = dto.retryCounter,
            emailAddressForReceipt = dto.emailAddressForReceipt
        )
    }

    /**
     * The status is written as its constant name, so a status that fell back to UNKNOWN goes out
     * as the literal UNKNOWN rather than the string first received.
     */
    fun mapToDto(refund: Refund): RefundDto {
        return RefundDto(
            reservationId = refund.reservationId,
            reservationRefundId = refund.reservationRefundId,
            reservationRefundStatus = refund.reservationRefundStatus.name,
            createdAt = refund.createdAt.toString(),
            refundReason = refund.refundReason,
            refundedAmountTotal = refund.refundedAmountTotal,
            refundedAmountWithDatatrans = refund.refundedAmountWithDatatrans,
            refundedAmountWithVoucher = refund.refundedAmountWithVoucher,
            retainedAmount = refund.retainedAmount,
            paymentId = refund.paymentId,
            newVoucherCode = refund.newVoucherCode,
            retryCounter = refund.retryCounter,
            emailAddressForReceipt = refund.emailAddressForReceipt
        )
    }
}
