/*
 * Listener that receives the PaymentMethodInfo list for a Payment, or a PaymentErrorHandler on
 * failure.
 */
package ch.datatrans.payment;

import java.util.List;

interface PaymentListener2 extends FailureCallback {
    void onMethodsLoaded(Payment payment, List<PaymentMethodInfo> list);

    void onFailure(PaymentErrorHandler paymentErrorHandler);
}
