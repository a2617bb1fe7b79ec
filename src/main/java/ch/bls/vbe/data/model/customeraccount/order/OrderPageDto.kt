/*
 * Gson shape of one page of orders; every field is nullable, so a key missing from the response
 * comes back as null. The orders arrive under the JSON key content, and sort and paging details
 * use OrderSortDto and OrderPageableDto.
 */
package ch.bls.vbe.data.model.customeraccount.order

import com.google.gson.annotations.SerializedName

data class OrderPageDto(
    @SerializedName("totalPages")
    val totalPages: Int?,
    @SerializedName("totalElements")
    val totalElements: Int?,
    @SerializedName("number")
    val number: Int?,
    @SerializedName("sort")
    val sort: OrderSortDto?,
    @SerializedName("numberOfElements")
    val numberOfElements: Int?,
    @SerializedName("first")
    val first: Boolean?,
    @SerializedName("last")
    val last: Boolean?,
    @SerializedName("pageable")
    val pageable: OrderPageableDto?,
    @SerializedName("size")
    val size: Int?,
    @SerializedName("content")
    val orders: List<OrderDto>?,
    @SerializedName("empty")
    val empty: Boolean?,
)
