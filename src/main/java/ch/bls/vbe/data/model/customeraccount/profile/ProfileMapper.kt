/*
 * Converts a whole profile between ProfileDto and the domain Profile by passing each nested part
 * to its own mapper. In mapFromDto, missing payment or traveller lists become empty lists, so the
 * domain side never holds null for them. In mapToDto, the lists are always sent, and they may be
 * empty.
 */
package ch.bls.vbe.data.model.customeraccount.profile

import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodMapper
import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesMapper
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileMapper
import ch.bls.vbe.domain.model.customeraccount.profile.Profile

object ProfileMapper {

    /**
     * hasAcceptedLatestGtc is not read, so the domain Profile keeps only the accepted version
     * string.
     */
    fun mapFromDto(dto: ProfileDto) : Profile =
        Profile(dto.paymentMethods?.map { PaymentMethodMapper.mapFromDto(it) } ?: emptyList(),
            dto.travellers?.map{ TravellerProfileMapper.mapFromDto(it) }?: emptyList(),
            dto.acceptedGtcVersion,
            CustomerPreferencesMapper.mapFromDto(dto.preferences),
            CustomerCalsaRaDataMapper.mapFromDto(dto.calsaRaData)
        )

    fun mapToDto(customer: Profile) : ProfileDto {
        val list = customer.paymentMethods.map { PaymentMethodMapper.mapToDto(it) }
        val list1 = customer.travellers.map { TravellerProfileMapper.mapToDto(it) }
        val acceptedGtcVersion = customer.acceptedGtcVersion
        val dto = CustomerPreferencesMapper.mapToDto(customer.preferences)
        val dto1 = CustomerCalsaRaDataMapper.mapToDto(customer.calsaRaData)
        // The acceptance flag is written as false on every outgoing DTO, whatever
        // acceptedGtcVersion holds.
        return ProfileDto(
            list, list1,
            false,
            acceptedGtcVersion,
           dto,dto1
        )
    }
}
