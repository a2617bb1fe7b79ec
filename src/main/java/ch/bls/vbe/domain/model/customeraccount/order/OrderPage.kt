/*
 * One page of orders with total page and element counts; every field may be null.
 */
package ch.bls.vbe.domain.model.customeraccount.order

import java.io.Serializable

data class OrderPage(val totalPages: Int?, val totalElements: Int?, val orders: List<Order>?) : Serializable
