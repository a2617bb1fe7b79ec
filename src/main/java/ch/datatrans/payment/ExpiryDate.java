/*
 * Parses an expiry date string with a first pattern, then with a second pattern if that fails. The
 * date is stored re-formatted in the second pattern. Construction either sets value or throws
 * IllegalArgumentException; getValue gives the stored text to callers in the package or to
 * subclasses.
 */
package ch.datatrans.payment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class ExpiryDate {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),};
    private String value;

    /**
     * @param value expiry date as string
     */
    public ExpiryDate(String value) {
        // The input text is checked before any parsing is tried.
        DebugLog.requireText(value, strings[3]);
        SimpleDateFormat dateFormat = new SimpleDateFormat(strings[2]);
        try {
            Date date = dateFormat.parse(value);
            // Re-formatting puts input matched by the first pattern into the same layout as the
            // fallback pattern produces.
            format2(date);
        } catch (ParseException pe) {
            dateFormat = new SimpleDateFormat(strings[0]);
            try {
                Date date = dateFormat.parse(value);
                format2(date);
            } catch (ParseException pe2) {
                // Input that matches neither pattern fails construction.
                throw new IllegalArgumentException(strings[1]);
            }
        }
    }

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int mask = position == 0 ? 108 : position == 1 ? 78 : position == 2 ? 31 : position == 3 ? 38 : 26;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    private void format2(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // objects or threads.
        SimpleDateFormat formatter = new SimpleDateFormat(strings[0]);
        value = formatter.format(date);
    }

    protected String getValue() {
        return value;
    }
}
