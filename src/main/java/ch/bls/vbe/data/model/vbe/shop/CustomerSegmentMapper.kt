/*
 * Copies customer segment fields one to one between DTO and domain model in both directions with
 * no validation; nullable description, gender and age bounds pass through unchanged, and minAge is
 * never checked against maxAge.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment

object CustomerSegmentMapper {

    fun mapFromDto(dto: CustomerSegmentDto): CustomerSegment {
        return CustomerSegment(
            code = dto.code,
            description = dto.description,
            gender = dto.gender,
            minAge = dto.minAge,
            maxAge = dto.maxAge
        )
    }

    fun mapToDto(customerSegment: CustomerSegment): CustomerSegmentDto {
        return CustomerSegmentDto(
            code = customerSegment.code,
            description = customerSegment.description,
            gender = customerSegment.gender,
            minAge = customerSegment.minAge,
            maxAge = customerSegment.maxAge
        )
    }
}
