/*
 * Gson shape of one order as the server sends it; orderedDate stays a raw string until OrderMapper
 * parses it, and totalPrice reuses the domain Price type directly.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName

data class OrderDto(
    @SerializedName("orderID")
    val id: String,
    @SerializedName("totalPrice")
    val totalPrice: Price,
    @SerializedName("productNames")
    val productNames: List<String>,
    @SerializedName("orderedDate")
    val orderedDate: String,
    @SerializedName("tickets")
    val tickets: List<OrderTicketDto>,
)
