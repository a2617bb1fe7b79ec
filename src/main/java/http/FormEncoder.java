/*
 * Turns multi-valued parameters into one form-encoded string, percent-encoding each key and value
 * with the given charset.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Form encoding (application/x-www-form-urlencoded) of multi-valued parameters. */
public final class FormEncoder {
    private FormEncoder() {
    }

    /** charset names the encoding of the values; UTF-8 when it names none. */
    public static String encode(Map<String, List<String>> params, String charset) throws UnsupportedEncodingException {
        if (charset == null || charset.isEmpty()) {
            charset = "UTF-8";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                // Puts an ampersand before every pair except the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A key appears once per value, in the map's iteration order. A key with an empty
                // list writes nothing.
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
                // A null value still writes its key with an empty value. For example {a:[1,2],
                // b:[null]} gives "a=1&a=2&b=".
                if (value != null) {
                    sb.append(URLEncoder.encode(value, charset));
                }
            }
        }
        return sb.toString();
    }
}
