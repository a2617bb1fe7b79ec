package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.customeraccount.order.OrderPayment
import org.joda.time.Instant

object PaymentOrderMapper {

    /**
     * Map the [OrderPaymentDto] object
     * to an [OrderPayment] object
     * @param dto The [OrderPaymentDto] object
     * @return The mapped [OrderPayment] object
     */
    fun mapFromDto(dto: OrderPaymentDto): OrderPayment = dto.let {
        // paymentTS gets the same conversion as the ticket dates: it is parsed as an instant,
        // shifted to the JVM default zone, and the zone is dropped. Malformed text throws
        // IllegalArgumentException.
        OrderPayment(
            id = it.id,
            paymentTS = Instant.parse(it.paymentTS).toDateTime()
                .toLocalDateTime(),
            paymentMethod = it.paymentMethod,
            paymentId = it.paymentID
        )
    }

    /**
     * Map an [OrderPayment] object to
     * an [OrderPaymentDto] object
     * @param orderPayment The [OrderPayment] object
     * @return The mapped [OrderPaymentDto] object
     */
    fun mapToDto(orderPayment: OrderPayment): OrderPaymentDto = orderPayment.let {
        // The timestamp is written as local wall time without an offset.
        OrderPaymentDto(
            id = it.id,
            paymentTS = it.paymentTS.toString(),
            paymentMethod = it.paymentMethod,
            paymentID = it.paymentId
        )
    }
}
