/*
 * Links a voucher code to a reservation and the customer through the voucher service and emits the
 * resulting Voucher. The request runs on the io scheduler, the result arrives on the ui scheduler,
 * and errors are replaced by the exception factory's version.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.VoucherService2 as VoucherService
import ch.bls.vbe.domain.model.vbe.voucher.Voucher
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class VoucherReservationLinker @Inject constructor(private val voucherRepository: VoucherService,
                                                   private val schedulerProvider: SchedulerProvider,
                                                   private val exceptionFactory: ExceptionFactory) {

    /**
     * Both identifiers are passed on as given and unvalidated. Nothing is linked until the Single
     * is subscribed.
     */
    fun linkVoucherToReservation(voucherCode: String, reservationId: String): Single<Voucher> {
        return voucherRepository.createLinkVoucherCodeToReservationAndCustomer(voucherCode, reservationId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Single.error(exceptionFactory.create(t)) }
    }
}
