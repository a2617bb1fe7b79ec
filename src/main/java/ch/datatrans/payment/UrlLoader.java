/*
 * Performs one blocking backend call for a request parameter object and decodes the answer into a
 * PageResult. get picks the session URL and the body encoder from the request's runtime type,
 * PaymentParams2 or CardPaymentRequest. It then sends the body through
 * PaymentClient.requestStream, reads the response text and decodes it. Any other request type is
 * rejected with an IllegalArgumentException whose message includes the request. As a
 * ThrowingSupplier, it passes PaymentFailure and IOException up to its caller.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class UrlLoader implements ThrowingSupplier<PageResult> {
    private static final String[] strings = new String[2];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
    }

    // Decodes a string stored XOR-masked with a repeating five-value pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    final PaymentClient client;
    final BaseParams request;

    UrlLoader(PaymentClient client, BaseParams params) {
        this.client = client;
        this.request = params;
    }

    @Override
    public PageResult get() throws PaymentFailure, IOException {
        int flag = PaymentConstants.controlFlag;
        URL url;
        String body;
        PageResult result;
        if (request instanceof PaymentParams2) {
            url = PaymentClient.getSession(client).getPaymentParamsUrl();
            body = Encoding.encodePaymentParams(PaymentClient.getExtraParams(client), (PaymentParams2) request);
            // When controlFlag is not 0, this branch sends nothing and control continues to the
            // type checks below.
            if (flag == 0) {
                // strings[0] is passed to requestStream for both request types.
                InputStream is = PaymentClient.requestStream(client, url, body, strings[0]);
                String jsonResponse = PaymentClient.readResponse(client, is);
                result = Encoding.decodePageResult(jsonResponse);
                return result;
            }
        }

        boolean requestType = request instanceof CardPaymentRequest;

        if (requestType) {
            // Card payment requests use the session's payment-request URL and their own encoder.
            url = PaymentClient.getSession(client).getPaymentRequestUrl();
            body = Encoding.encodePaymentRequest(PaymentClient.getExtraParams(client), (CardPaymentRequest) request);
            if (flag == 0) {
                InputStream is = PaymentClient.requestStream(client, url, body, strings[0]);
                String jsonResponse = PaymentClient.readResponse(client, is);
                result = Encoding.decodePageResult(jsonResponse);
                return result;
            }
        }

        // Reached for any unsupported type, including a null request, since instanceof is false
        // for null.
        throw new IllegalArgumentException(strings[1] + request);
    }
}
