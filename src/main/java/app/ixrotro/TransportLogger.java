/*
 * Static wrappers over Android Log that put "TransportRuntime." in front of every tag; the debug
 * and warning calls build their message with String.format first.
 */
package app.ixrotro;

import android.util.Log;

public final class TransportLogger {

    /**
     * For example, tag("Upload") gives "TransportRuntime.Upload".
     */
    private static String tag(String suffix) {
        return "TransportRuntime." + suffix;
    }

    /**
     * If the format's specifiers don't match the argument, String.format throws before anything is
     * logged.
     */
    public static void logDebug(String tag, String format, Object object1) {
        Log.d(tag(tag), String.format(format, object1));
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(tag(tag), String.format(format, args));
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag(tag), message, t);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public static void logWarning(String tag, String format, Object object1) {
        Log.w(tag(tag), String.format(format, object1));
    }
}
