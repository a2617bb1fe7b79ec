/*
 * Fetches a TokenPair from the session's URL on demand. get() reads the URL from the owning
 * client's session. It encodes the client's extra parameters, this path and the parameter map into
 * a query. It sends the query through the client with a fixed stream option and parses the
 * response text into a token pair.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

class ResourceLoader implements ThrowingSupplier<TokenPair> {

    /**
     * Passed unchanged to requestStream on every call.
     */
    private static final String streamOption = decode("");
    final PaymentClient owner;
    final String path;
    final Map params;

    ResourceLoader(PaymentClient client, String path, Map params) {
        this.owner = client;
        this.path = path;
        this.params = params;
    }

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int mask = position == 0 ? 44 : position == 1 ? 32 : position == 2 ? 12 : position == 3 ? 24 : 49;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public TokenPair get() throws PaymentFailure, IOException {
        URL url = PaymentClient.getSession(owner).getUrl();
        String query = Encoding.encodeQuery(PaymentClient.getExtraParams(owner), this.path, this.params);
        InputStream inputStream = PaymentClient.requestStream(owner, url, query, streamOption);
        // IOException and PaymentFailure from any step reach the caller of get(), as the signature
        // declares.
        return Encoding.parseTokenPair(PaymentClient.readResponse(owner, inputStream));
    }
}
