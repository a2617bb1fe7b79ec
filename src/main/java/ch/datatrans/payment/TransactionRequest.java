/*
 * Holds the client, progress controller and listener for one transaction request, and tags the
 * request with a random UUID. Static accessors expose these fields and the two handlers to package
 * code. Each handler reads the response, hides progress and then gives the listener either the
 * failure object or the loaded payment and its methods. createTask returns a PaymentRequestTask
 * built on this request.
 */
package ch.datatrans.payment;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;

class TransactionRequest {

    private final PaymentClient tokenStore;
    private final ProgressController controller;
    private final PaymentListener2 sink;
    /**
     * Generated once per instance, so each request keeps its own id, read through getRequestId.
     */
    private final UUID requestId = UUID.randomUUID();

    TransactionRequest(PaymentClient tokenStore,
                       ProgressController controller,
                       PaymentListener2 sink) {
        this.tokenStore = tokenStore;
        this.controller = controller;
        this.sink = sink;
    }

    private void handleToken(TransactionResponse data) throws JSONException {
        // The response is read first, so if it throws JSONException, neither hide() nor the
        // listener call happens.
        PaymentErrorHandler failure = data.getServiceLocator();
        controller.hide();
        sink.onFailure(failure);
    }

    static void processToken(TransactionRequest instance, TransactionResponse data)
            throws JSONException {
        instance.handleToken(data);
    }

    static UUID getRequestId(TransactionRequest instance) {
        return instance.requestId;
    }

    private void handlePayment(TransactionResponse data) throws JSONException {
        // Both reads come before hide(), so a JSONException from either leaves progress and the
        // listener untouched.
        Payment payment = data.getPayment();
        List<PaymentMethodInfo> methods = data.getPaymentMethods();
        controller.hide();
        sink.onMethodsLoaded(payment, methods);
    }

    static void processPayment(TransactionRequest instance, TransactionResponse data)
            throws JSONException {
        instance.handlePayment(data);
    }

    static PaymentClient getTokenStore(TransactionRequest instance) {
        return instance.tokenStore;
    }

    static ProgressController getController(TransactionRequest instance) {
        return instance.controller;
    }

    static PaymentListener2 getSink(TransactionRequest instance) {
        return instance.sink;
    }

    /**
     * Create a task to execute.
     */
    Runnable createTask(String transactionId, PaymentViewModel2 options) {
        return new PaymentRequestTask(this, transactionId, options);
    }
}
