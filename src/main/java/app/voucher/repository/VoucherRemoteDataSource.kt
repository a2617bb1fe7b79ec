/*
 * Implements VoucherDataSource by forwarding both calls unchanged to VoucherService, adding no
 * mapping, scheduling or error handling; VoucherRepositoryImpl turns its DTO results into domain
 * objects.
 */
package app.voucher.repository

import ch.bls.vbe.data.model.vbe.shop.voucher.VoucherDto
import ch.bls.vbe.data.remote.voucher.VoucherService
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class VoucherRemoteDataSource @Inject constructor(
    private val voucherService: VoucherService
) : VoucherDataSource {

    override fun createLinkVoucherCodeToReservationAndCustomer(
        voucherCode: String,
        reservationId: String
    ): Single<VoucherDto> {
        return voucherService.createLinkVoucherCodeToReservationAndCustomer(voucherCode, reservationId)
    }

    override fun removeLinkVoucherCodeToCustomer(voucherCode: String): Completable {
        return voucherService.removeLinkVoucherCodeToCustomer(voucherCode)
    }
}
