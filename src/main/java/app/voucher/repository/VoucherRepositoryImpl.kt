/*
 * Adapts a VoucherDataSource to the interface imported as VoucherRepository, converting link
 * results from VoucherDto to the domain Voucher.
 */
package app.voucher.repository

import app.service.VoucherService2 as VoucherRepository
import ch.bls.vbe.data.model.vbe.shop.voucher.VoucherMapper
import ch.bls.vbe.domain.model.vbe.voucher.Voucher
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class VoucherRepositoryImpl @Inject constructor(
    private val dataSource: VoucherDataSource
) : VoucherRepository {

    override fun createLinkVoucherCodeToReservationAndCustomer(
        voucherCode: String,
        reservationId: String
    ): Single<Voucher> {
        return dataSource
            .createLinkVoucherCodeToReservationAndCustomer(voucherCode, reservationId)
            .map { VoucherMapper.mapFromDto(it) }
    }

    override fun removeLinkVoucherCodeToCustomer(voucherCode: String): Completable {
        // Removal has no payload to map, so the data source's Completable is returned directly.
        return dataSource.removeLinkVoucherCodeToCustomer(voucherCode)
    }
}
