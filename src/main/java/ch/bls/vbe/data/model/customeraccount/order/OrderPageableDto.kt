/*
 * Gson shape of the paging details returned with an order page; all fields are nullable, and
 * OrderPageMapper neither reads nor fills them.
 */
package ch.bls.vbe.data.model.customeraccount.order

import com.google.gson.annotations.SerializedName

data class OrderPageableDto(
    @SerializedName("sort")
    val sort: OrderSortDto?,
    @SerializedName("pageNumber")
    val pageNumber: Int?,
    @SerializedName("pageSize")
    val pageSize: Int?,
    @SerializedName("offset")
    val offset: Int?,
    @SerializedName("unpaged")
    val unpaged: Boolean?,
    @SerializedName("paged")
    val paged: Boolean?
)
