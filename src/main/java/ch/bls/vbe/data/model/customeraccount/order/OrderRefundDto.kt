package ch.bls.vbe.data.model.customeraccount.order

/**
 * The model that defines the data format of a RefundDto connected to an order
 */
data class OrderRefundDto (
    val id: Int,
    val refundedAmountTotalInCents: Int,
    val refundedPaymentProviderAmountInCents: Int,
    val refundedAmountVoucherInCents: Int,
    val retainedAmountInCents: Int,
    val paymentID: String?,
    val newVoucherCode: String?
)
