package ch.bls.vbe.data.model.customeraccount.order

/**
 * The model that defines the data format of a PaymentDto connected to an order
 */
data class OrderPaymentDto (
    val id: Int,
    val paymentTS: String,
    val paymentMethod: String,
    val paymentID: String
)
