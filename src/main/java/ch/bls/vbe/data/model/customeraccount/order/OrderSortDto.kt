package ch.bls.vbe.data.model.customeraccount.order

/**
 * The model that defines the data format of a SortDto which tells us if the Orders are sorted or not
 */
data class OrderSortDto (
    val sorted: Boolean?,
    val unsorted: Boolean?,
    val empty: Boolean?
)
