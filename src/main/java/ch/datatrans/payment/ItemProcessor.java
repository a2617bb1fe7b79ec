package ch.datatrans.payment;

/**
 * Checks whether one offered payment method can be used on this device: Google Pay asks the wallet
 * whether it is ready to pay, a payment app must be installed; the others need no check.
 */
class ItemProcessor {
    private final WebDialogHolder host;
    private final PaymentViewModel2 options;
    private final boolean testMode;

    ItemProcessor(WebDialogHolder host, PaymentViewModel2 options, boolean testMode) {
        this.host = host;
        this.options = options;
        this.testMode = testMode;
    }

    void process(PaymentMethodInfo item, TransactionCallback callback) {
        PaymentConstants method = item.getPaymentMethod();
        if (method == PaymentConstants.CONFIG) {
            new GooglePayChecker(options.getGooglePayConfig(), host.getActivity(), testMode)
                    .checkReadyToPay(new BooleanResultHandler(this, callback, item));
            return;
        }
        if (method == PaymentConstants.H) {
            new BooleanResultHandler(this, callback, item).onResult(PaymentUtils.isAppAvailable(method, host.getActivity()));
            return;
        }
        callback.onComplete(item);
    }
}
