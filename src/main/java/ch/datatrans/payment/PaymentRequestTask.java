/*
 * Background job that fetches a notification JSON for a payment method id and a request id, wraps
 * it in a TransactionResponse and feeds it back into the owning TransactionRequest. The request's
 * controller is shown first, then the token store is queried. A payment response goes to
 * processPayment, and the control flag decides whether the token step also runs; any other
 * response goes to processToken. Every failure is passed to the request's sink with a null second
 * argument. A JSON error is first rewrapped in a PaymentException with a prefixed message.
 */
package ch.datatrans.payment;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentRequestTask implements Runnable {

    final TransactionRequest request;
    final PaymentViewModel2 options;
    final String ppmID;

    /**
     * Prefix put in front of a JSONException message when it is rewrapped in the catch below.
     */
    private final static String MESSAGE_PREFIX = decode("".toCharArray());
    PaymentRequestTask(TransactionRequest request, String ppmID, PaymentViewModel2 options) {
        this.request = request;
        this.ppmID = ppmID;
        this.options = options;
    }
    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf1) {
        for(int i = 0, j = 0; buf1.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf1[i] = (char) (buf1[i] ^ (j == 0 ? 52 : j == 1 ? 59 : j == 2 ? 25 : j == 3 ? 5 : 90));
            if(buf1.length <= i + 1)
                break;
        }
        return new String(buf1).intern();
    }

    @Override
    public void run() {
        try {
            // Shown before the blocking fetch; this method never hides it, on success or on
            // failure.
            TransactionRequest.getController(request).show();
            // The request id is turned into a string with toString and passed along with ppmID.
            JSONObject notificationBody = TransactionRequest.getTokenStore(request).fetchJson(ppmID, TransactionRequest.getRequestId(request).toString());
            TransactionResponse transactionResponse = new TransactionResponse(notificationBody);
            // Options are applied before isPayment is checked, so the routing decision sees the
            // response after options are applied.
            transactionResponse.applyOptions(options);
            if (transactionResponse.isPayment()) {
                TransactionRequest.processPayment(request, transactionResponse);
                // flow flag; when zero the token path is skipped
                if (PaymentConstants.controlFlag == 0) {
                    return;
                }
            }
            TransactionRequest.processToken(request, transactionResponse);
        } catch (JSONException e) {
            // Only the message text is kept; the original JSONException is not attached as the
            // cause.
            PaymentException exception = new PaymentException(MESSAGE_PREFIX + e.getMessage());
            TransactionRequest.getSink(request).onFailure(exception, null);
        } catch (Exception e) {
            TransactionRequest.getSink(request).onFailure(e, null);
        }
    }
}
