package ch.datatrans.payment;

public interface ResultCallback {

    /**
     * On result.
     *
     * @param flowController the flow controller
     */
    void onResult(PaymentFlowController flowController);
}
