package app.datatrans;

/**
 * Receives the result of a flow started by DatatransPaymentFragment.
 */
public interface PaymentListener {
    void onResult(FlowResult result);
}
