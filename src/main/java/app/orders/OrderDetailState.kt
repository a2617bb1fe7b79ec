/*
 * Serializable state that is either the open filter or one loaded order.
 */
package app.orders

import ch.bls.vbe.domain.model.customeraccount.order.Order

import java.io.Serializable

sealed class OrderDetailState: Serializable {
    object OpenFilter : OrderDetailState()
    data class Loaded(val order: Order) : OrderDetailState()
}
