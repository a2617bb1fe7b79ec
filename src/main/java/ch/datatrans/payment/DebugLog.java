package ch.datatrans.payment;

/**
 * Checks on the values a request needs.
 */
final class DebugLog {
    private DebugLog() {
    }

    /** Throws when a value the given payment method needs is missing. */
    static void log(Object value, String owner, String key, PaymentConstants method) {
        if (value == null) {
            throw new IllegalArgumentException(owner + "." + key + " " + method);
        }
    }

    /** Throws when the text is null or empty. */
    static void requireText(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
