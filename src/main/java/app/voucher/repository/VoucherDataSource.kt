/*
 * Declares the data-level voucher operations: linking a code to a reservation and customer, which
 * returns the DTO, and removing a code's link.
 */
package app.voucher.repository

import ch.bls.vbe.data.model.vbe.shop.voucher.VoucherDto
import io.reactivex.Completable
import io.reactivex.Single

interface VoucherDataSource {
    fun createLinkVoucherCodeToReservationAndCustomer(
        voucherCode: String,
        reservationId: String
    ): Single<VoucherDto>
    fun removeLinkVoucherCodeToCustomer(voucherCode: String): Completable
}
