/*
 * Fetches a JSON status object from the payment gateway for one merchant reference. get sends a
 * parameter map to the session's endpoint URL, holding the prefixed reference and the auth token.
 * It reads the response body through the PaymentClient and walks three nested object keys down to
 * the result. Every literal it uses comes from a string table filled once in the static
 * initializer: parameter names, log text, JSON keys and error messages. The slot numbers in that
 * table must therefore stay in step with the indexes used in get.
 */
package ch.datatrans.payment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpUtils;

class JsonStatusFetcher implements ThrowingSupplier<JSONObject> {
    final String authToken;
    final PaymentClient client;
    final String merchantRef;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Eleven slots are filled strictly in order: stage -1 falls into the default case and
        // stores slot 0, then stages 0 to 9 store slots 1 to 10. The array is published only after
        // slot 10 is stored.
        String[] decoded = new String[11];
        String encoded = "";
        int stage = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow;
            // A one-character string is decoded before the end check; a longer one reaches the end
            // check first and then sets decodeNow. Either way, each character is XORed exactly
            // once before the string is stored.
            if (length == 1) {
                decodeNow = 1;
            } else {
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    // Each pass XORs one character with a key chosen by its index modulo 5, then
                    // breaks out with next one past it. The enclosing loop resumes from there
                    // until pos reaches the length.
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (next % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 74;
                                break;
                            case 2:
                                key = 113;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    decodeNow = 0;
                    continue;
                }
                // Once every character is processed, the string goes into the current slot, and
                // the stage picks the next slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 2;
                            stage = 1;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 3;
                            stage = 2;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 4;
                            stage = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 6;
                            stage = 5;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 7;
                            stage = 6;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            stage = 9;
                            break;
                        case 9:
                            decoded[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            break;
                    }
                    // Leaving the inner loop restarts the outer one, which converts the next
                    // source string.
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    JsonStatusFetcher(PaymentClient paymentClient, String merchantReference, String token) {
        this.client = paymentClient;
        this.merchantRef = merchantReference;
        this.authToken = token;
    }

    @Override
    public JSONObject get() throws PaymentFailure, IOException {
        try {
            // The endpoint is read from the client's session at call time, so each call targets
            // whatever session is current.
            URL gatewayUrl = PaymentClient.getSession(this.client).getEndpointUrl();
            // The combined prefix plus reference is the same value that is logged and then sent as
            // a parameter.
            String refValue = strings[2] + this.merchantRef;
            PaymentLog.logInfo(strings[6] + gatewayUrl.toString() + strings[10] + refValue);
            HashMap<String, String> httpParams = new HashMap<>();
            httpParams.put(strings[8], refValue);
            httpParams.put(strings[7], this.authToken);
            // A FileNotFoundException from the request or from reading the response becomes a
            // PaymentFailure below; any other IOException propagates to the caller.
            InputStream responseStream = HttpUtils.request(gatewayUrl, httpParams);
            String responseText = PaymentClient.readResponse(this.client, responseStream);

            JSONObject rootJson = new JSONObject(responseText);
            // A body that is not a JSON object, or a missing or non-object value at any of the
            // three levels, throws JSONException.
            JSONObject outerJson = rootJson.getJSONObject(strings[1]);
            JSONObject innerJson = outerJson.getJSONObject(strings[9]);
            return innerJson.getJSONObject(strings[5]);

        } catch (JSONException e) {
            // The parser's message is appended to a fixed prefix, so the cause reaches the caller
            // as text.
            throw new PaymentException(strings[3] + e.getMessage());
        } catch (FileNotFoundException e) {
            // This failure carries code -1 and a null third argument.
            throw new PaymentFailure(strings[4], -1, null);
        }
    }
}
