/*
 * Holds a request body as a content type plus raw bytes. The map constructor form-encodes the
 * parameters through FormEncoder before delegating to the byte constructor.
 */
package ch.datatrans.payment;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import http.FormEncoder;

final class HttpBody {
    String contentType;
    byte[] data;
    private static final String errorMessage;

    /**
     * Keeps the given array reference as it is; getData returns that same array.
     */
    HttpBody(String str, byte[] bArr) {
        this.contentType = str;
        this.data = bArr;
    }

    /**
     * str names the encoding passed to FormEncoder. The encoded text is then turned into bytes
     * with String.getBytes(), which uses the platform default charset. An unsupported encoding is
     * rethrown as PaymentException carrying errorMessage.
     */
    private static byte[] buildBody(Map<String, List<String>> map, String str) {
        try {
            return FormEncoder.encode(map, str).getBytes();
        } catch (UnsupportedEncodingException e) {
            throw new PaymentException(errorMessage, e);
        }
    }

    byte[] getData() {
        return this.data;
    }

    String getContentType() {
        return this.contentType;
    }

    HttpBody(String str, Map<String, List<String>> map, String str2) {
        this(str, buildBody(map, str2));
    }

    // XOR-decodes the error message
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int index = pos;
                while (true) {
                    char ch = chars[pos];
                    int mod = index % 5;
                    // Key cycle by index mod 5: 59, 96, 106, 57, 78.
                    chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 78 : 57 : 106 : 96 : 59));
                    index++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = index;
            } while (length > pos);
        }
        errorMessage = new String(chars).intern();
    }
}
