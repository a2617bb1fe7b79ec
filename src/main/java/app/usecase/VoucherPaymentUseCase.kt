/*
 * Redeems a voucher for a reservation: the code is wrapped in a voucher code payment request
 * inside a voucher payment request and sent to the reservation service.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import ch.bls.vbe.domain.model.vbe.shop.VoucherCodePaymentRequest
import ch.bls.vbe.domain.model.vbe.shop.VoucherPaymentRequest
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

class VoucherPaymentUseCase @Inject constructor(
    private val shopRepository: app.service.ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    /**
     * The returned Completable only signals success; the call runs on the io scheduler, completion
     * arrives on the ui scheduler, and errors arrive as exceptions built by the factory.
     */
    fun redeemVoucher(reservationId: String, voucherCode: String) =
        VoucherPaymentRequest(
            VoucherCodePaymentRequest(voucherCode)
        ).let { voucherRequest ->
            shopRepository.payWithVoucher(reservationId, voucherRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { error -> Completable.error(exceptionFactory.create(error)) }
        }
}
