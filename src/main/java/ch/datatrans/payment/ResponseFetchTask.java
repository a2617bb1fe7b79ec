/*
 * Supplier that makes a token request through a PaymentClient and returns the parsed token. get
 * takes the token URL from the client's session and encodes the client's extra params together
 * with the endpoint, payload and headers. It then opens a stream with a fixed request type and
 * parses the response it reads. It runs on the caller's thread and lets IOException and
 * PaymentFailure propagate instead of catching them.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

class ResponseFetchTask implements ThrowingSupplier<TokenHolder2> {

    final String endpoint;
    final String payload;
    final PaymentClient client;
    final Map headers;

    /**
     * Fixed request type passed to requestStream on every call to get.
     */
    private final static String REQUEST_TYPE = decode("".toCharArray());
    ResponseFetchTask(PaymentClient client, String endpoint, String payload, Map headers) {
        this.client = client;
        this.endpoint = endpoint;
        this.payload = payload;
        this.headers = headers;
    }
    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf1) {
        for(int i = 0, j = 0; buf1.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf1[i] = (char) (buf1[i] ^ (j == 0 ? 93 : j == 1 ? 124 : j == 2 ? 114 : j == 3 ? 120 : 111));
            if(buf1.length <= i + 1)
                break;
        }
        return new String(buf1).intern();
    }

    @Override
    public TokenHolder2 get() throws PaymentFailure, IOException {
        URL url = PaymentClient.getSession(client).getTokenUrl();
        String encodedParams = Encoding.encodeTokenRequest(PaymentClient.getExtraParams(client), endpoint, payload, headers);
        InputStream inputStream = PaymentClient.requestStream(client, url, encodedParams, REQUEST_TYPE);
        return Encoding.parseToken(PaymentClient.readResponse(client, inputStream));
    }
}
