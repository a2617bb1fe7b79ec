package ch.datatrans.payment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A request to register a payment method as an alias: the merchant's signature (used as the
 * transaction id of the flow), the currency and the payment methods offered.
 */
public class PaymentErrorHandler {
    private final String transactionId;
    private final String currency;
    private final List<PaymentMethodInfo> paymentMethods;
    private PaymentParams3 paymentParams;

    public PaymentErrorHandler(String transactionId, String currency, Collection<? extends PaymentMethodInfo> paymentMethods) {
        this.transactionId = transactionId;
        this.currency = currency;
        this.paymentMethods = new ArrayList<>(paymentMethods);
    }

    String getTransactionId() {
        return transactionId;
    }

    String getCurrency() {
        return currency;
    }

    List<PaymentMethodInfo> getPaymentMethods() {
        return paymentMethods;
    }

    PaymentParams3 getPaymentParams() {
        return paymentParams;
    }

    void setPaymentParams(PaymentParams3 paymentParams) {
        this.paymentParams = paymentParams;
    }
}
