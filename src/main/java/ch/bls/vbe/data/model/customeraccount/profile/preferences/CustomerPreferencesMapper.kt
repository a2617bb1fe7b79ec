/*
 * Converts preferences between DTO and domain model, reading code strings into ClassTypeCode and
 * ReductionCode by constant name and writing them back via name. The DTO carries a list of
 * reduction codes but the domain keeps one, so reading takes the first and writing wraps it in a
 * one-element list.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CheckInData
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode

object CustomerPreferencesMapper {
    // Codes not known to the enums map to UNKNOWN
    fun mapFromDto(dto: CustomerPreferencesDto) =
        CustomerPreferences(
            autoReceiptEmail = dto.autoReceiptEmail,
            preferredClassType = try {
                // valueOf needs the exact, case-sensitive constant name, and any other spelling
                // lands in the catch.
                ClassTypeCode.valueOf(dto.preferredClassType)
            } catch (e: IllegalArgumentException) {
                ClassTypeCode.UNKNOWN
            },
            reductionCode = try {
                // An empty list makes first() throw NoSuchElementException, which also maps to
                // UNKNOWN; with two codes, only the first is kept.
                ReductionCode.valueOf(dto.reductionCodes.first())
            } catch (e: IllegalArgumentException) {
                ReductionCode.UNKNOWN
            } catch (e: NoSuchElementException) {
                ReductionCode.UNKNOWN
            },
            defaultPaymentAliasCC = dto.defaultPaymentMethod,
            checkInData = dto.checkInData?.let(CheckInDataMapper::mapFromDto),
            showSaverTickets = dto.showSaverTickets,
            showTicketPrices = dto.showTicketPrices
        )

    /**
     * UNKNOWN is written as the string UNKNOWN, so an unrecognised code read earlier is not sent
     * back as it came.
     */
    fun mapToDto(preferences: CustomerPreferences) =
        CustomerPreferencesDto(
            autoReceiptEmail = preferences.autoReceiptEmail,
            preferredClassType = preferences.preferredClassType.name,
            reductionCodes = listOf(preferences.reductionCode.name),
            defaultPaymentMethod = preferences.defaultPaymentAliasCC,
            checkInData = preferences.checkInData?.let(CheckInDataMapper::mapToDto),
            showSaverTickets = preferences.showSaverTickets,
            showTicketPrices = preferences.showTicketPrices
        )
}
