/*
 * Links a voucher code to a reservation and a customer and emits the Voucher, or removes the
 * customer link and completes without a value.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.voucher.Voucher
import io.reactivex.Completable
import io.reactivex.Single

interface VoucherService2 {

    fun createLinkVoucherCodeToReservationAndCustomer(voucherCode: String, reservationId: String): Single<Voucher>

    fun removeLinkVoucherCodeToCustomer(voucherCode: String): Completable
}
