package ch.bls.vbe.domain.model.vbe.shop.refund

import ch.bls.vbe.domain.model.vbe.shop.Price
import java.io.Serializable

/**
 * Domain model for refund offer.
 */
data class RefundOffer(
        val offerId: String,
        val usedAmount: Price,
        val refundedAmountTotal: Price,
        val refundedAmountWithDatatrans: Price,
        val refundedAmountWithVoucher: Price,
        val retainedAmount: Price,
        val reasonCode: RefundReasonCode,
        val reason: String
) : Serializable
