/*
 * Converts payment methods between the wire DTO and the domain model in both directions. Every
 * field except the two timestamps is copied unchanged, while timestamps are strings in the DTO.
 */
package ch.bls.vbe.data.model.customeraccount.profile.payment

import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import app.datetime.toLocalDateTime
import app.datetime.toUtcString

object PaymentMethodMapper {

    /**
     * Timestamp strings become date-time values through toLocalDateTime.
     */
    fun mapFromDto(dto: PaymentMethodDto): PaymentMethod {
        return PaymentMethod(
            dto.paymentType,
            dto.aliasCC,
            dto.maskedCC,
            dto.expM,
            dto.expY,
            dto.firstName,
            dto.lastName,

            dto.createdTime.toLocalDateTime(),
            dto.updatedTime.toLocalDateTime()
        )
    }

    /**
     * A value sent through both methods keeps its timestamps only as far as toUtcString and
     * toLocalDateTime agree on format and zone.
     */
    fun mapToDto(paymentMethod: PaymentMethod): PaymentMethodDto {
        return PaymentMethodDto(
            paymentMethod.paymentType,
            paymentMethod.aliasCC,
            paymentMethod.maskedCC,
            paymentMethod.expM,
            paymentMethod.expY,
            paymentMethod.firstName,
            paymentMethod.lastName,

            paymentMethod.createdTime.toUtcString(),
            paymentMethod.updatedTime.toUtcString()
        )
    }
}
