/*
 * Runs one payment request: it merges the client's and the options' extra parameters, posts the
 * payment as JSON to the session's payment request address, and parses the answer into a
 * TokenPair. A declined answer surfaces as a PaymentFailure from Encoding.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Sends a payment with the given method and reads back the transaction id and the page to go on with. */
class PaymentAction implements ThrowingSupplier<TokenPair> {
    final PaymentClient client;
    final Payment payment;
    final PaymentConstants method;
    final PaymentViewModel2 options;

    PaymentAction(PaymentClient client, Payment payment, PaymentConstants method, PaymentViewModel2 options) {
        this.client = client;
        this.payment = payment;
        this.method = method;
        this.options = options;
    }

    @Override
    public TokenPair get() throws PaymentFailure, IOException {
        URL url = PaymentClient.getSession(client).getPaymentRequestUrl();
        // The client's map is copied, so the options' extras don't change it; on a shared key the
        // options win.
        Map<String, String> params = new HashMap<>(PaymentClient.getExtraParams(client));
        params.putAll(options.getExtras());
        // The null token leaves transactionId out of the body.
        String body = Encoding.encodePaymentRequest(params, null, payment, method);
        InputStream in = PaymentClient.requestStream(client, url, body, "application/json");
        return Encoding.parseTokenPair(PaymentClient.readResponse(client, in));
    }
}
