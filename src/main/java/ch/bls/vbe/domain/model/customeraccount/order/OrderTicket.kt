/*
 * Holds the details of one ordered ticket as an immutable, serializable value: traveller, product,
 * validity, price, channel, status, payment and an optional refund. Two methods derive amounts
 * from these fields, the charged price from the price and the voucher part, and the refunded
 * amount from the optional refund.
 */
package ch.bls.vbe.domain.model.customeraccount.order

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType

import java.io.Serializable

import org.joda.time.LocalDateTime

/**
 *
 * OrderTicket represents a ticket which was ordered by the user.
 */
data class OrderTicket(
        val id: Int,
        val sourceId: String,
        val sourceName: String,
        val travellerFirstName: String?,
        val travellerLastName: String?,
        val travellerBirthDate: LocalDateTime?,
        val contactEmail: String?,
        val reductionCode: ReductionCode,
        val classTypeCode: ClassTypeCode?,
        val productNumber: Int,
        val productName: String,
        val productType: ProductTypeCode,
        val validFrom: LocalDateTime,
        val validTo: LocalDateTime,
        val orderedDate: LocalDateTime,
        val price: Price,
        val paidByVoucher: Price?,
        val voucherCode: String?,
        val channelId: Int,
        val channelName: String,
        val orderId: String,
        val ticketRefunded: Boolean,
        val status: TicketStatusType,
        val payment: OrderPayment,
        val refund: OrderRefund?
) : Serializable {

    // The price minus the part that was paid by voucher
    fun getChargedPrice(): Price {
        // Subtracts the voucher's cents from the price's cents and keeps the price's currency,
        // without comparing currencies; for example, 1000 cents with 300 paid by voucher gives
        // 700.
        return if (paidByVoucher == null) price else
            Price(
                    price.amountInCents - paidByVoucher.amountInCents,
                    price.currency
            )
    }

    // The amount which was refunded
    fun getRefundedAmount(): Price {
        // Without a refund the result is zero cents in the ticket's price currency; otherwise the
        // refund's own refundedPrice is returned as it is.
        return if (refund == null) Price(0, price.currency) else refund.refundedPrice
    }
}
