/*
 * Removes the link between a voucher code and the customer through the voucher service. The call
 * runs on the io scheduler, completes on the ui scheduler, and maps any error through the
 * exception factory.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.VoucherService2 as VoucherService
import exception.ExceptionFactory
import io.reactivex.Completable
import javax.inject.Inject

class VoucherLinkRemover @Inject constructor(private val voucherRepository: VoucherService,
                                             private val schedulerProvider: SchedulerProvider,
                                             private val exceptionFactory: ExceptionFactory) {

    /**
     * The voucher code is forwarded unchecked. The error mapping runs after observeOn, so the
     * converted error also arrives on the ui scheduler.
     */
    fun removeVoucherLink(voucherCode: String): Completable {
        return voucherRepository.removeLinkVoucherCodeToCustomer(voucherCode)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { t -> Completable.error(exceptionFactory.create(t)) }
    }
}
