/*
 * Converts between OrderTicketDto and the domain OrderTicket in both directions. Reading parses
 * the timestamp strings with Joda Instant into local date-times, and turns each code string into
 * its enum, falling back to that enum's UNKNOWN value instead of failing. Nested payment and
 * refund objects go through PaymentOrderMapper and RefundOrderMapper. Writing reverses this, using
 * enum names and the date-times' toString.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.customeraccount.order.OrderTicket
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType
import org.joda.time.Instant

/**
 * Holds no state, so each call builds its result from its argument alone.
 */
object OrderTicketMapper {

    /**
     * Map the [OrderTicketDto] object
     * to an [OrderTicket] object
     * @param dto The [OrderTicketDto] object
     * @return The mapped [OrderTicket] object
     */
    fun mapFromDto(dto: OrderTicketDto): OrderTicket = dto.let {
        // Each timestamp is read as an instant and shown in the default time zone through
        // toDateTime. validFrom, validTo, orderedDate, a present travellerBirthDate and the
        // payment timestamp are not guarded, so a string Instant.parse rejects makes this throw.
        // Only the enum lookups fall back.
        OrderTicket(
            id = it.id,
            sourceId = it.sourceID,
            sourceName = it.sourceName,
            travellerFirstName = it.travellerFirstName,
            travellerLastName = it.travellerLastName,
            travellerBirthDate =
            it.travellerBirthDate?.let { dateTime ->
                Instant.parse(dateTime).toDateTime()
                    .toLocalDateTime()
            },
            contactEmail = it.contactEmail,
            reductionCode = try {
                // valueOf accepts only an exact, case-sensitive constant name. Any other string
                // throws IllegalArgumentException, which this try turns into null and the elvis
                // then turns into UNKNOWN.
                ReductionCode.valueOf(it.reductionCode)
            } catch (exception: IllegalArgumentException) {
                // valueOf itself never returns null, so the elvis below only ever sees null from
                // this branch.
                null
            } ?: ReductionCode.UNKNOWN,
            classTypeCode = it.classTypeCode?.let { classType ->
                try {
                    // Unlike the other codes, a missing classTypeCode stays null. Only a present
                    // but unrecognised string becomes UNKNOWN.
                    ClassTypeCode.valueOf(classType)
                } catch (exception: IllegalArgumentException) {
                    null
                } ?: ClassTypeCode.UNKNOWN
            },
            productNumber = it.sourceProductNumber,
            productName = it.productName,
            productType = try {
                // Same fallback as the reduction code: an unrecognised product type maps to
                // ProductTypeCode.UNKNOWN instead of aborting the whole ticket.
                ProductTypeCode.valueOf(it.productType)
            } catch (exception: IllegalArgumentException) {
                null
            } ?: ProductTypeCode.UNKNOWN,
            validFrom = Instant.parse(it.validFrom).toDateTime()
                .toLocalDateTime(),
            validTo = Instant.parse(it.validTo).toDateTime()
                .toLocalDateTime(),
            orderedDate = Instant.parse(it.orderedDate).toDateTime()
                .toLocalDateTime(),
            price = it.price,
            paidByVoucher = it.paidByVoucher,
            voucherCode = it.voucherCode,
            channelId = it.channelID,
            channelName = it.channelName,
            orderId = it.orderID,
            ticketRefunded = it.ticketRefunded,
            status = try {
                // An unrecognised status string yields TicketStatusType.UNKNOWN, so the ticket
                // still maps.
                TicketStatusType.valueOf(it.status)
            } catch (exception: IllegalArgumentException) {
                null
            } ?: TicketStatusType.UNKNOWN,
            payment = PaymentOrderMapper.mapFromDto(it.payment),
            refund = it.refund?.let { refund -> RefundOrderMapper.mapFromDto(refund) }
        )
    }

    /**
     * Map an [OrderTicket] object to
     * an [OrderTicketDto] object
     * @param orderTicket The [OrderTicket] object
     * @return The mapped [OrderTicketDto] object
     */
    fun mapToDto(orderTicket: OrderTicket): OrderTicketDto = orderTicket.let {
        // Enums are written back by name, so a code that was read as UNKNOWN is written as that
        // constant's name and not as the string first received. Date-times are written with
        // LocalDateTime.toString, which carries no zone offset.
        OrderTicketDto(
            id = it.id,
            sourceID = it.sourceId,
            sourceName = it.sourceName,
            travellerFirstName = it.travellerFirstName,
            travellerLastName = it.travellerLastName,
            travellerBirthDate = it.travellerBirthDate?.toString(),
            contactEmail = it.contactEmail,
            reductionCode = it.reductionCode.name,
            classTypeCode = it.classTypeCode?.name,
            sourceProductNumber = it.productNumber,
            productName = it.productName,
            productType = it.productType.name,
            validFrom = it.validFrom.toString(),
            validTo = it.validTo.toString(),
            orderedDate = it.orderedDate.toString(),
            price = it.price,
            paidByVoucher = it.paidByVoucher,
            voucherCode = it.voucherCode,
            channelID = it.channelId,
            channelName = it.channelName,
            orderID = it.orderId,
            ticketRefunded = it.ticketRefunded,
            status = it.status.name,
            payment = PaymentOrderMapper.mapToDto(it.payment),
            refund = it.refund?.let { refund -> RefundOrderMapper.mapToDto(refund) }
        )
    }
}
