/*
 * Receives a PaymentFlow through onFlowReady; PaymentFlowController passes a ListenerDispatcher of
 * this type to each PaymentFlow it creates.
 */
package ch.datatrans.payment;

interface FlowCallback {
    void onFlowReady(PaymentFlow paymentFlow);
}
