/*
 * Converts refund records between OrderRefundDto and the domain OrderRefund, copying fields by
 * position in the same order both ways. The DTO carries amounts as plain cent values, and
 * mapFromDto wraps each one into a Price.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.customeraccount.order.OrderRefund
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price

object RefundOrderMapper {

    fun mapFromDto(dto: OrderRefundDto): OrderRefund {
        // The DTO holds no currency, so all four amounts are tagged CHF; a refund of 1250 cents
        // becomes Price(1250, CHF).
        val ce = CurrencyEnum.CHF
        return OrderRefund(
            dto.id,
            Price(dto.refundedAmountTotalInCents, ce),
            Price(dto.refundedPaymentProviderAmountInCents, ce),
            Price(dto.refundedAmountVoucherInCents, ce),
            Price(dto.retainedAmountInCents, ce),
            dto.paymentID,
            dto.newVoucherCode
        )
    }

    /**
     * Reads only amountInCents from each Price, so the currency is not written out; the argument
     * order mirrors mapFromDto.
     */
    fun mapToDto(orderRefund: OrderRefund) =
        OrderRefundDto(
            orderRefund.id,
            orderRefund.refundedPrice.amountInCents,
            orderRefund.refundedPaymentProviderPrice.amountInCents,
            orderRefund.refundedVoucherPrice.amountInCents,
            orderRefund.retainedPrice.amountInCents,
            orderRefund.paymentId,
            orderRefund.newVoucherCode
        )

}
