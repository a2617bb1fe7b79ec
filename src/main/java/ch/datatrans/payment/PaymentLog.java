/*
 * Static logging facade over android.util.Log that tags every entry with one shared tag. Error and
 * warning calls forward to Log.e and Log.w, with or without a throwable, and debug calls go to
 * Log.d. Info and verbose messages are dropped, because their bodies are empty.
 */
package ch.datatrans.payment;

import android.util.Log;

class PaymentLog {

    /**
     * Decoded once at class load and shared by every log call in this class.
     */
    private final static String TAG = decode("".toCharArray());

    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf) {
        for(int i = 0, j = 0; buf.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf[i] = (char) (buf[i] ^ (j == 0 ? 91 : j == 1 ? 35 : j == 2 ? 122 : j == 3 ? 111 : 63));
            if(buf.length <= i + 1)
                break;
        }
        return new String(buf).intern();
    }

    static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    static void logDebug(String message) {
        Log.d(TAG, message);
    }

    static void logWarning(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    static void logErrorMessage(String message) {
        Log.e(TAG, message);
    }

    static void logWarningMessage(String message) {
        Log.w(TAG, message);
    }

    /**
     * Empty body, so info-level messages never reach the Android log.
     */
    static void logInfo(String message) {
    }

    static void logVerbose(String message) {
    }
}
