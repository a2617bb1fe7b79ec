/*
 * Serializable order with total price, product names, order date and tickets, whose channel and
 * payment method come from the first ticket only.
 */
package ch.bls.vbe.domain.model.customeraccount.order

import ch.bls.vbe.domain.model.vbe.shop.Price
import java.io.Serializable
import org.joda.time.LocalDate

data class Order(
    val id: String,
    val totalPrice: Price,
    val productNames: List<String>,
    val orderedDate: LocalDate,
    val tickets: List<OrderTicket>
) : Serializable {
    /**
     * Both getters fall back to "-" when tickets is empty or the first ticket yields null.
     */
    val channelName: String
        get() = tickets.firstOrNull()?.channelName ?: "-"
    val paymentMethod: String
        get() = tickets.firstOrNull()?.payment?.paymentMethod ?: "-"
}
