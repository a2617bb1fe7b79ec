/*
 * Maps orders between DTO and domain form, handing each ticket to OrderTicketMapper and converting
 * the order date between a string and a local date.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.customeraccount.order.Order
import org.joda.time.Instant

object OrderMapper {
    /**
     * Instant.parse reads an ISO-8601 instant and throws on an unparsable string; toDateTime uses
     * the device's default zone, so an instant near midnight can fall on a different calendar day
     * on devices in different zones.
     */
    fun mapFromDto(dto: OrderDto): Order {
        return Order(
            id = dto.id,
            totalPrice = dto.totalPrice,
            productNames = dto.productNames,
            orderedDate = Instant.parse(dto.orderedDate).toDateTime().toLocalDate(),
            tickets = dto.tickets.map { OrderTicketMapper.mapFromDto(it) }
        )
    }

    /**
     * LocalDate.toString writes a date-only yyyy-MM-dd string, so this direction drops the time of
     * day and zone the server originally sent.
     */
    fun mapToDto(order: Order): OrderDto {
        return OrderDto(
            id = order.id,
            totalPrice = order.totalPrice,
            productNames = order.productNames,
            orderedDate = order.orderedDate.toString(),
            tickets = order.tickets.map { OrderTicketMapper.mapToDto(it) }
        )
    }
}
