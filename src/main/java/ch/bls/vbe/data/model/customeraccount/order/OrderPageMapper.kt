/*
 * Maps order pages between DTO and domain form, carrying over only totalPages, totalElements and
 * the order list, with each order going through OrderMapper.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.customeraccount.order.OrderPage

object OrderPageMapper {
    /**
     * A null order list stays null instead of becoming an empty list.
     */
    fun mapFromDto(dto: OrderPageDto): OrderPage {
        return OrderPage(
            totalPages = dto.totalPages,
            totalElements = dto.totalElements,
            orders = dto.orders?.map { OrderMapper.mapFromDto(it) }
        )
    }

    /**
     * The domain page has no paging position, sort or first/last flags, so these are set to null
     * and are lost in a round trip.
     */
    fun mapToDto(orderPage: OrderPage): OrderPageDto {
        return OrderPageDto(
            totalPages = orderPage.totalPages,
            totalElements = orderPage.totalElements,
            number = null,
            sort = null,
            numberOfElements = null,
            first = null,
            last = null,
            pageable = null,
            size = null,
            orders = orderPage.orders?.map { OrderMapper.mapToDto(it) },
            empty = null
        )
    }
}
