/*
 * Converts vouchers between VoucherDto and the domain Voucher, copying each field across unchanged
 * except status, which is a String on one side and a VoucherStatus on the other.
 */
package ch.bls.vbe.data.model.vbe.shop.voucher

import ch.bls.vbe.domain.model.vbe.voucher.Voucher
import ch.bls.vbe.domain.model.vbe.voucher.VoucherStatus

object VoucherMapper {

    /**
     * valueOf matches constant names exactly, so a status that differs only in letter case also
     * falls back to UNKNOWN.
     */
    fun mapFromDto(dto: VoucherDto) = Voucher(
        id = dto.id,
        promotionId = dto.promotionId,
        code = dto.code,
        // Status strings without a matching enum constant become UNKNOWN
        status = try { VoucherStatus.valueOf(dto.status) } catch (e: IllegalArgumentException) { null } ?: VoucherStatus.UNKNOWN,
        backendId = dto.backendId,
        customerFirstName = dto.customerFirstName,
        customerLastName = dto.customerLastName,
        customerLoginEmail = dto.customerLoginEmail,
        value = dto.value,
        cashedInValue = dto.cashedInValue,
        createdTimestamp = dto.createdTimestamp
    )

    /**
     * Writes the enum name as the status, so an unrecognised status read through mapFromDto comes
     * back out as UNKNOWN, not its original text.
     */
    fun mapToDto(voucher: Voucher) = VoucherDto(
        id = voucher.id,
        promotionId = voucher.promotionId,
        code = voucher.code,
        status = voucher.status.name,
        backendId = voucher.backendId,
        customerFirstName = voucher.customerFirstName,
        customerLastName = voucher.customerLastName,
        customerLoginEmail = voucher.customerLoginEmail,
        value = voucher.value,
        cashedInValue = voucher.cashedInValue,
        createdTimestamp = voucher.createdTimestamp
    )
}
