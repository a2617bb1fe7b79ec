/*
 * Splits a refund into refunded, provider and voucher prices plus the retained price; payment id
 * and new voucher code may be null.
 */
package ch.bls.vbe.domain.model.customeraccount.order

import ch.bls.vbe.domain.model.vbe.shop.Price
import java.io.Serializable

data class OrderRefund(
    val id: Int,
    val refundedPrice: Price,
    val refundedPaymentProviderPrice: Price,
    val refundedVoucherPrice: Price,
    val retainedPrice: Price,
    val paymentId: String?,
    val newVoucherCode: String?
) : Serializable
