/*
 * Converts contract information between DTO and domain form, parsing the payment interval into
 * PaymentInterval and carrying agbUrl over as gtcUrl.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.PaymentInterval

object ContractInformationMapper {

    fun mapFromDto(dto: ContractInformationDto): ContractInformation {
        return ContractInformation(
            paymentInterval = try {
                // Any string not exactly matching a constant name falls back to UNKNOWN.
                PaymentInterval.valueOf(dto.paymentInterval)
            } catch (e: IllegalArgumentException) {
                PaymentInterval.UNKNOWN
            },
            gtcUrl = dto.agbUrl
        )
    }

    /**
     * Sends the enum name, so UNKNOWN goes out as that literal.
     */
    fun mapToDto(contractInformation: ContractInformation): ContractInformationDto {
        return ContractInformationDto(
            paymentInterval = contractInformation.paymentInterval.name,
            agbUrl = contractInformation.gtcUrl
        )
    }
}
