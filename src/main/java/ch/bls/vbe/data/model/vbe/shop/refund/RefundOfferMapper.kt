/*
 * Converts refund offers between RefundOfferDto and the domain RefundOffer. Reading parses the
 * reasonCode string into RefundReasonCode and keeps the free-text reason beside it. Writing emits
 * the enum's name, while the amounts and the offer id are copied as they are.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.refund.RefundOffer
import ch.bls.vbe.domain.model.vbe.shop.refund.RefundReasonCode

object RefundOfferMapper {

    fun mapFromDto(dto: RefundOfferDto): RefundOffer {
        return RefundOffer(
            offerId = dto.offerId,
            usedAmount = dto.usedAmount,
            refundedAmountTotal = dto.refundedAmountTotal,
            refundedAmountWithDatatrans = dto.refundedAmountWithDatatrans,
            refundedAmountWithVoucher = dto.refundedAmountWithVoucher,
            retainedAmount = dto.retainedAmount,
            // Unrecognised reason codes fall back to UNKNOWN
            reasonCode = try {
                // The try yields null only when valueOf throws for a name that does not match a
                // constant exactly. The elvis after the catch then turns that null into the
                // fallback.
                RefundReasonCode.valueOf(dto.reasonCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: RefundReasonCode.UNKNOWN,
            reason = dto.reason,
        )
    }

    /**
     * A code that fell back to UNKNOWN is written as UNKNOWN, so the reasonCode string first
     * received cannot be recovered. The reason text is copied back unchanged.
     */
    fun mapToDto(refundOffer: RefundOffer): RefundOfferDto {
        return RefundOfferDto(
            offerId = refundOffer.offerId,
            usedAmount = refundOffer.usedAmount,
            refundedAmountTotal = refundOffer.refundedAmountTotal,
            refundedAmountWithDatatrans = refundOffer.refundedAmountWithDatatrans,
            refundedAmountWithVoucher = refundOffer.refundedAmountWithVoucher,
            retainedAmount = refundOffer.retainedAmount,
            reasonCode = refundOffer.reasonCode.name,
            reason = refundOffer.reason,
        )
    }
}
