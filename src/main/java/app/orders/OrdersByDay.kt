/*
 * Pairs one calendar date with the list of orders for it.
 */
package app.orders

import ch.bls.vbe.domain.model.customeraccount.order.Order

import org.joda.time.LocalDate

data class OrdersByDay(
    val date: LocalDate,
    val orders: List<Order>
)
